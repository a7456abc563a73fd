package pelverex.clientes;

import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.calendar.JCalendarPanel;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pelverex.data.BaseObject;

/**
 * An editor card of a list: date and text of one entry.
 * Gravar and Apagar go back to the reloaded list, Cancelar to the list as it was.
 */
public abstract class RegistoPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private final String erro;
	private BaseObject registo;

	protected final JPanel dadosPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JCalendarPanel dataPanel = new JCalendarPanel(null);
	private final JTextArea textoText = new JTextArea();
	private final JButton gravarButton = new JButton("Gravar");
	private final JButton apagarButton = new JButton("Apagar");
	private final JButton cancelarButton = new JButton("Cancelar");

	protected RegistoPanel(String erro)
	{
		this.erro = erro;
		dadosPanel.add(new JLabel("Data"));
		dadosPanel.add(dataPanel);
		dadosPanel.add(gravarButton);
		dadosPanel.add(apagarButton);
		dadosPanel.add(cancelarButton);
		gravarButton.addActionListener(this);
		apagarButton.addActionListener(this);
		cancelarButton.addActionListener(this);
		textoText.setLineWrap(true);
		textoText.setWrapStyleWord(true);
		new CopyPasteHandler(textoText);
		setLayout(new BorderLayout());
		add(dadosPanel, BorderLayout.NORTH);
		add(new JScrollPane(textoText), BorderLayout.CENTER);
	}

	/**
	 * A new entry of the list's owner.
	 */
	protected abstract BaseObject novo();

	/**
	 * Shows the list as it was.
	 */
	protected abstract void voltar();

	/**
	 * Shows the list reloaded.
	 */
	protected abstract void recarregar();

	/**
	 * Stores the entry, its date and text already set.
	 */
	protected void gravar(BaseObject registo) throws Exception
	{
		registo.save();
	}

	/**
	 * Null opens a new entry for today.
	 */
	public void fill(Object value)
	{
		registo = (BaseObject)value;
		dataPanel.setDate(registo == null ? new Date() : (Date)registo.get("data"));
		textoText.setText(registo == null ? "" : (String)registo.get("texto"));
		apagarButton.setEnabled(registo != null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelarButton)
		{
			voltar();
			return;
		}
		// An entry without a date could not be listed.
		if (e.getSource() == gravarButton && dataPanel.getDate() == null)
		{
			JOptionPane.showMessageDialog(this, "Indique a data.");
			return;
		}
		try
		{
			if (e.getSource() == gravarButton)
			{
				if (registo == null)
				{
					registo = novo();
				}
				registo.set("data", dataPanel.getDate());
				registo.set("texto", textoText.getText());
				gravar(registo);
			}
			else
			{
				registo.delete();
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, erro, true);
		}
		recarregar();
	}
}
