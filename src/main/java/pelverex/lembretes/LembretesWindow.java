/*
 * Shows the pending reminders as rows that keep the reminder id as their ID. The user can mark the
 * selected one handled through LembretesDataProvider.marcarTratado, after which the table is read
 * again from the database.
 */
package pelverex.lembretes;

import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.ColumnizedMappable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import pelverex.data.BaseObject;
import pelverex.ui.PELVEREXFrame;

/**
 * The reminders due by today; "Tratado" marks the chosen one handled, which takes it off the list.
 * The list is read again each time the window is opened.
 */
public class LembretesWindow extends PELVEREXFrame implements ActionListener
{
	final VectorTableModel model = new VectorTableModel(new String[]{"Data", "Tipo", "Descri\u00e7\u00e3o", "Trabalhador", "Empresa"});
	final BaseTable table = new BaseTable(model);
	final JButton tratadoButton = new JButton("Tratado");
	/**
	 * Field initialisers run before the constructor body, so the provider already exists when the
	 * constructor's refresh call uses it.
	 */
	private final LembretesDataProvider provider = LembretesDataProvider.getProvider();

	public LembretesWindow() throws Exception
	{
		setTitle("Lembretes");
		setSize(800, 500);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.fixColumnWidth(0, 90);
		table.setNonResizableNorReordable();
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(tratadoButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		tratadoButton.addActionListener(this);
		refresh();
	}

	public void open()
	{
		// Reloads before showing, so reminders raised or handled since the window was last open
		// are current.
		refresh();
		super.open();
	}

	public void refresh()
	{
		try
		{
			List<ColumnizedMappable> rows = new ArrayList<ColumnizedMappable>();
			for (Object[] row : provider.getLembretesPendentes(new Date()))
			{
				// Column 0 is kept as the row ID and not shown. The date is formatted with the
				// shared BaseObject format, and the other four values go in as returned.
				rows.add(new ColumnizedMappable((Integer)row[0], BaseObject.DATE_FORMAT.format((Date)row[1]), row[2], row[3], row[4], row[5]));
			}
			model.setValues(rows);
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar os lembretes", true);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		int selected = table.getSelectedRow();
		if (selected == -1)
		{
			return;
		}
		try
		{
			provider.marcarTratado(((ColumnizedMappable)model.getRowAt(selected)).getID());
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a marcar o lembrete como tratado", true);
		}
		// Runs even when marking fails, so the table always matches what the database holds.
		refresh();
	}
}
