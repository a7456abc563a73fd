/*
 * Lets the user pick an establishment and manage its visits. A selection in upperPanel reloads the
 * table through MarcacaoListLoader, and selecting a table row fills visitaPanel. The buttons and
 * the panel's e-mail button all go through actionPerformed. The selected row is the current visit
 * for Apagar, the e-mail and the label, and setEnabled runs after each reload or selection to
 * match the buttons to it.
 */
package pelverex.higiene.marcacoes;

import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.data.BaseObject;
import pelverex.data.Marcacao;
import pelverex.data.MarcacaoListLoader;
import pelverex.data.outer.MarcacoesEstabelecimentoData;
import pelverex.higiene.HigieneDataProvider;
import pelverex.ui.PELVEREXFrame;
import shst.SHSTTrackerInterface;
import shst.higiene.marcacoes.MarcacoesHigieneInterface;

/**
 * Marcações de Higiene e Segurança: the chosen establishment's visits, newest first, and the editor
 * of the chosen or a new one (Novo, Gravar, Apagar, Enviar Email).
 */
public class MarcacoesHigieneWindow extends PELVEREXFrame implements MarcacoesHigieneInterface, ListSelectionListener, ActionListener
{
	/**
	 * getProvider can throw, which is why the constructor declares throws Exception.
	 */
	private final HigieneDataProvider provider = HigieneDataProvider.getProvider();
	private final MarcacoesHigieneUpperPanel upperPanel = new MarcacoesHigieneUpperPanel();
	final VectorTableModel model = new VectorTableModel(new String[]{"Data", "Realizada", "Relat\u00f3rio"});
	final BaseTable table = new BaseTable(model);
	final MarcacaoVisitaHSTPanel visitaPanel = new MarcacaoVisitaHSTPanel();
	final JButton novoButton = new JButton("Novo");
	final JButton gravarButton = new JButton("Gravar");
	final JButton apagarButton = new JButton("Apagar");
	private final JLabel emailLabel = new JLabel(" ");
	private SHSTTrackerInterface tracker;

	public MarcacoesHigieneWindow() throws Exception
	{
		setTitle("Marca\u00e7\u00f5es de Higiene e Seguran\u00e7a");
		setSize(950, 700);
		upperPanel.setPreferredSize(new Dimension(900, 200));
		// The upper panel and the table share valueChanged, which tells their events apart by
		// source.
		upperPanel.addListSelectionListener(this);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setNonResizableNorReordable();
		table.getSelectionModel().addListSelectionListener(this);
		novoButton.addActionListener(this);
		gravarButton.addActionListener(this);
		apagarButton.addActionListener(this);
		visitaPanel.getEmailButton().addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(novoButton);
		buttonPanel.add(gravarButton);
		buttonPanel.add(apagarButton);
		JPanel southPanel = new JPanel(new GridLayout(2, 1));
		southPanel.add(emailLabel);
		southPanel.add(buttonPanel);
		JPanel editorPanel = new JPanel(new BorderLayout());
		editorPanel.add(visitaPanel, BorderLayout.CENTER);
		editorPanel.add(southPanel, BorderLayout.SOUTH);
		JPanel marcacoesPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		marcacoesPanel.add(new JScrollPane(table));
		marcacoesPanel.add(editorPanel);
		getContentPane().add(upperPanel, BorderLayout.NORTH);
		getContentPane().add(marcacoesPanel, BorderLayout.CENTER);
		// Fills the table for whatever establishment upperPanel holds at start and sets the
		// buttons, which stay disabled while none is chosen.
		loadMarcacoes();
	}

	public void setTracker(SHSTTrackerInterface tracker)
	{
		this.tracker = tracker;
	}

	public void open()
	{
		// Reloading only while hidden keeps an already open window's choices intact when it is
		// opened again.
		if (!isVisible())
		{
			reload();
		}
		super.open();
	}

	public void setEmpresaAndEstabelecimento(Integer empresaID, Integer estabelecimentoID)
	{
		// Reloading before fill puts the company in the list before the panel is asked to select
		// it.
		reload();
		upperPanel.fill(new Integer[]{empresaID, estabelecimentoID});
	}

	/**
	 * The companies and técnicos are read again, so those added since the window was built appear.
	 */
	private void reload()
	{
		try
		{
			upperPanel.empresasModel.setValues(Arrays.asList(provider.getAllEmpresas()));
			fillTecnicos(visitaPanel.getTecnicoList(), provider.getTecnicos(false));
			fillTecnicos(visitaPanel.getTecnicoSuperiorList(), provider.getTecnicos(true));
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar as empresas e os t\u00e9cnicos.", true);
		}
	}

	/**
	 * Keeps the blank first entry (no técnico) and adds the técnicos after it.
	 */
	private static void fillTecnicos(JComboBox list, IDObject[] tecnicos)
	{
		// Removes the item at index 1 until only the blank entry is left. With a blank and three
		// técnicos, three removals leave one item before the new ones are added; an empty list
		// skips the loop, and the técnicos then start at index 0.
		while (list.getItemCount() > 1)
			list.removeItemAt(1);
		for (IDObject tecnico : tecnicos)
			list.addItem(tecnico);
	}

	private Integer getEstabelecimentoID()
	{
		// upperPanel.save gives the company and establishment IDs; index 1 is null when no
		// establishment is chosen.
		return ((Integer[])upperPanel.save())[1];
	}

	private MarcacoesEstabelecimentoData getSelectedMarcacao()
	{
		int row = table.getSelectedRow();
		return row < 0 ? null : (MarcacoesEstabelecimentoData)model.getRowAt(row);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Events that are still adjusting are skipped, so a drag across rows is handled once, when
		// it ends.
		if (e.getValueIsAdjusting())
		{
			return;
		}
		if (e.getSource() == upperPanel)
		{
			loadMarcacoes();
		}
		else
		{
			MarcacoesEstabelecimentoData marcacao = getSelectedMarcacao();
			if (marcacao == null)
				visitaPanel.clear();
			else
				visitaPanel.fill(marcacao);
			setEnabled();
		}
	}

	private void loadMarcacoes()
	{
		Integer estabelecimentoID = getEstabelecimentoID();
		try
		{
			// With no establishment, the table is emptied without running a query.
			model.setValues(Arrays.asList(estabelecimentoID == null ? new Marcacao[0]
					: new MarcacaoListLoader().load(Marcacao.TIPO_MARCACAO_ESTABELECIMENTO, estabelecimentoID)));
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar as marca\u00e7\u00f5es.", true);
			// A failed load empties the table, so rows of the previous establishment aren't left
			// for editing.
			model.clearAll();
		}
		// Any reload drops the selection, so the editor is cleared and the buttons are reset.
		visitaPanel.clear();
		setEnabled();
	}

	private void setEnabled()
	{
		// Novo, Gravar and the editor need an establishment. Apagar and the e-mail button need a
		// selected visit, and the label shows that visit's e-mail date or a single space.
		boolean estabelecimento = getEstabelecimentoID() != null;
		MarcacoesEstabelecimentoData marcacao = getSelectedMarcacao();
		visitaPanel.setEnabled(estabelecimento);
		novoButton.setEnabled(estabelecimento);
		gravarButton.setEnabled(estabelecimento);
		apagarButton.setEnabled(marcacao != null);
		visitaPanel.getEmailButton().setEnabled(marcacao != null);
		Date dataEmail = marcacao == null ? null : (Date)marcacao.get(Marcacao.DATA_EMAIL);
		emailLabel.setText(dataEmail == null ? " " : "Email enviado em " + BaseObject.DATE_FORMAT.format(dataEmail));
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		try
		{
			if (source == novoButton)
			{
				// clearSelection fires an event only when a row was selected, so the editor is
				// also cleared here directly.
				table.clearSelection();
				visitaPanel.clear();
			}
			else if (source == gravarButton)
			{
				gravar();
			}
			else if (source == apagarButton)
			{
				if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this, "Tem a certeza que deseja apagar a visita?",
						"Apagar", JOptionPane.YES_NO_OPTION))
				{
					// Apagar is enabled only when a row is selected, so there is a visit to
					// delete.
					getSelectedMarcacao().delete();
					loadMarcacoes();
				}
			}
			else if (source == visitaPanel.getEmailButton())
			{
				enviarEmail(getSelectedMarcacao());
			}
		}
		catch (Exception ex)
		{
			// The message depends on which button failed. Failures from the e-mail button include
			// Desktop errors, such as mail being unsupported.
			DialogException.showExceptionMessage(ex, source == visitaPanel.getEmailButton() ? "N\u00e3o foi poss\u00edvel enviar o email."
					: "Erro na marca\u00e7\u00e3o.", true);
		}
	}

	/**
	 * Stores the visit for the chosen establishment (its aviso is raised by Marcacao.save) and
	 * selects it again.
	 */
	private void gravar() throws Exception
	{
		MarcacoesEstabelecimentoData marcacao = visitaPanel.save();
		// A visit without a date is refused before anything is set or saved.
		if (marcacao.get(Marcacao.DATA) == null)
		{
			JOptionPane.showMessageDialog(this, "Indique a data da visita.", "Gravar", JOptionPane.WARNING_MESSAGE);
			return;
		}
		marcacao.set("estabelecimento_id", getEstabelecimentoID());
		// realizada is y only when estado equals ESTADO_REALIZADA; otherwise it is n, including
		// when estado is null.
		marcacao.set(Marcacao.REALIZADA, Integer.valueOf(Marcacao.ESTADO_REALIZADA).equals(marcacao.get("estado")) ? "y" : "n");
		marcacao.save();
		loadMarcacoes();
		// Finds the saved visit among the reloaded rows by equals. If it isn't found, nothing is
		// selected and the editor stays cleared.
		int row = model.getValues().indexOf(marcacao);
		if (row >= 0)
		{
			table.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Hands a message about the visit to the desktop's mail client, to the establishment contact's
	 * e-mail, and records the date it was sent. A "%s" in the letter text becomes the visit date.
	 */
	private void enviarEmail(MarcacoesEstabelecimentoData marcacao) throws Exception
	{
		// With no contact e-mail, the mailto address has an empty recipient.
		String email = provider.getEmailForEstabelecimento(getEstabelecimentoID());
		String data = BaseObject.DATE_FORMAT.format((Date)marcacao.get(Marcacao.DATA));
		String subject = (String)Singleton.getInstance("subject_visita");
		// replace changes every %s in the letter, not only the first.
		String text = ((String)Singleton.getInstance("letter_visita")).replace("%s", data);
		Desktop.getDesktop().mail(new URI("mailto:" + (email == null ? "" : email.trim()) + "?subject=" + encode(subject) + "&body=" + encode(text)));
		// The sent date is set only after the mail client launches without error. Desktop.mail
		// opens a new message; it does not send it.
		marcacao.set(Marcacao.DATA_EMAIL, new Date());
		marcacao.save();
		setEnabled();
	}

	private static String encode(String text)
	{
		// URLEncoder writes spaces as +, which a mailto body would show literally, so they become
		// %20. A real + was already encoded as %2B, so "Visita de HST" becomes Visita%20de%20HST.
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
