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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.MarcacoesEmpresaData;

/**
 * The editor card of EmpresaPanel's Tarefas tab: date, done flag and text of one company task.
 * Gravar and Apagar go back to the reloaded list, Cancelar to the list as it was.
 */
public class MarcacaoEmpresaPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private final EmpresaPanel empresaPanel;
	private EmpresasData empresa;
	private MarcacoesEmpresaData marcacao;

	private final JCalendarPanel dataPanel = new JCalendarPanel(null);
	private final JCheckBox realizadaCheck = new JCheckBox("Realizada");
	private final JTextArea textoText = new JTextArea();
	private final JButton gravarButton = new JButton("Gravar");
	private final JButton apagarButton = new JButton("Apagar");
	private final JButton cancelarButton = new JButton("Cancelar");

	public MarcacaoEmpresaPanel(EmpresaPanel empresaPanel)
	{
		this.empresaPanel = empresaPanel;
		JPanel dadosPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dadosPanel.add(new JLabel("Data"));
		dadosPanel.add(dataPanel);
		dadosPanel.add(realizadaCheck);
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

	public void setEmpresa(EmpresasData empresa)
	{
		this.empresa = empresa;
	}

	/**
	 * Null opens a new task for today.
	 */
	public void fill(Object value)
	{
		marcacao = (MarcacoesEmpresaData)value;
		dataPanel.setDate(marcacao == null ? new Date() : (Date)marcacao.get("data"));
		realizadaCheck.setSelected(marcacao != null && "y".equals(marcacao.get("realizada")));
		textoText.setText(marcacao == null ? "" : (String)marcacao.get("texto"));
		apagarButton.setEnabled(marcacao != null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelarButton)
		{
			empresaPanel.showMarcacoes();
			return;
		}
		try
		{
			if (e.getSource() == gravarButton)
			{
				if (marcacao == null)
				{
					marcacao = new MarcacoesEmpresaData();
					marcacao.set("empresa_id", empresa.getId());
				}
				marcacao.set("data", dataPanel.getDate());
				marcacao.set("realizada", realizadaCheck.isSelected() ? "y" : "n");
				marcacao.set("texto", textoText.getText());
				// Marcacao.save raises the task's aviso.
				marcacao.save();
			}
			else
			{
				marcacao.delete();
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a gravar a tarefa", true);
		}
		empresaPanel.reloadMarcacoes();
	}
}
