/*
 * Lists the fichas whose stored date falls between the two calendar dates and prints the PDFs of
 * the selected rows. procurar turns each row returned by FichaDataProvider into a table row that
 * keeps the ficha id as its ID and shows the formatted date and two further columns. imprimir
 * reads those IDs back to fetch each PDF.
 */
package pelverex.impressaofichas;

import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.ColumnizedMappable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.calendar.JCalendarPanel;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelverex.FichaDataProvider;
import pelverex.ficha.PDFFilePrinter;
import pelverex.ui.PELVEREXFrame;

/**
 * Impressão de Fichas de Aptidão: lists the fichas stored between two dates and prints the chosen
 * ones' PDFs, one print job each.
 */
public class ImpressaoFichasWindow extends PELVEREXFrame
{
	private static final SimpleDateFormat D_F = new SimpleDateFormat("dd-MM-yyyy");

	private final FichaDataProvider provider = FichaDataProvider.getProvider();

	final JCalendarPanel dePanel = new JCalendarPanel(this);
	final JCalendarPanel atePanel = new JCalendarPanel(this);
	final VectorTableModel model = new VectorTableModel(new String[]{"Data", "Trabalhador", "Empresa"});
	final BaseTable table = new BaseTable(model);
	final JButton procurarButton = new JButton("Procurar");
	final JButton imprimirButton = new JButton("Imprimir");

	public ImpressaoFichasWindow() throws Exception
	{
		setTitle("Impressão de Fichas de Aptidão");
		setSize(700, 500);
		// Both bounds start at the current date, and the search at the end of the constructor
		// fills the table for that range.
		dePanel.setDate(new Date());
		atePanel.setDate(new Date());
		table.fixColumnWidth(0, 90);
		table.setNonResizableNorReordable();

		JPanel upperPanel = new JPanel();
		upperPanel.add(new JLabel("De"));
		upperPanel.add(dePanel);
		upperPanel.add(new JLabel("Até"));
		upperPanel.add(atePanel);
		upperPanel.add(procurarButton);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(imprimirButton);
		getContentPane().add(upperPanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		procurarButton.addActionListener(e -> procurar());
		imprimirButton.addActionListener(e -> imprimir());
		procurar();
	}

	private void procurar()
	{
		try
		{
			Object[][] fichas = provider.getFichasByData(dePanel.getDate(), atePanel.getDate());
			Vector rows = new Vector();
			for (Object[] ficha : fichas)
			{
				// The first value is the ficha id, kept as the row ID and not shown. The second is
				// a date formatted as dd-MM-yyyy, and the other two go in as returned.
				rows.add(new ColumnizedMappable((Integer)ficha[0], D_F.format(ficha[1]), ficha[2], ficha[3]));
			}
			model.setValues(rows);
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a procurar as fichas", true);
		}
	}

	private void imprimir()
	{
		try
		{
			// Selected rows are printed in table order. An exception ends the loop, so rows after
			// the failing one are not printed.
			for (int row : table.getSelectedRows())
			{
				new PDFFilePrinter(provider.getPDFFicha(((ColumnizedMappable)model.getRowAt(row)).getID()), true);
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a imprimir", true);
		}
	}
}
