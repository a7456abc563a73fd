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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.HistoricoEstabelecimentoData;

/**
 * The editor card of EstabelecimentoPanel's Histórico: date and text of one history entry.
 * Gravar and Apagar go back to the reloaded list, Cancelar to the list as it was.
 */
public class HistoricoEstabelecimentoPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private final EstabelecimentoPanel estabelecimentoPanel;
	private EstabelecimentosData estabelecimento;
	private HistoricoEstabelecimentoData historico;

	private final JCalendarPanel dataPanel = new JCalendarPanel(null);
	private final JTextArea textoText = new JTextArea();
	private final JButton gravarButton = new JButton("Gravar");
	private final JButton apagarButton = new JButton("Apagar");
	private final JButton cancelarButton = new JButton("Cancelar");

	public HistoricoEstabelecimentoPanel(EstabelecimentoPanel estabelecimentoPanel)
	{
		this.estabelecimentoPanel = estabelecimentoPanel;
		JPanel dadosPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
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

	public void setEstabelecimento(EstabelecimentosData estabelecimento)
	{
		this.estabelecimento = estabelecimento;
	}

	/**
	 * Null opens a new entry for today.
	 */
	public void fill(Object value)
	{
		historico = (HistoricoEstabelecimentoData)value;
		dataPanel.setDate(historico == null ? new Date() : (Date)historico.get("data"));
		textoText.setText(historico == null ? "" : (String)historico.get("texto"));
		apagarButton.setEnabled(historico != null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelarButton)
		{
			estabelecimentoPanel.showHistorico();
			return;
		}
		try
		{
			if (e.getSource() == gravarButton)
			{
				if (historico == null)
				{
					historico = new HistoricoEstabelecimentoData();
					historico.set("estabelecimento_id", estabelecimento.getId());
				}
				historico.set("data", dataPanel.getDate());
				historico.set("texto", textoText.getText());
				historico.save();
			}
			else
			{
				historico.delete();
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a gravar o histórico", true);
		}
		estabelecimentoPanel.reloadHistorico();
	}
}
