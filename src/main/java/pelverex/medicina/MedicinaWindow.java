/*
 * Lets the user pick a company, establishment and worker in a chooser along the top, and edit that
 * worker's bookings in two side-by-side panels: one for exams, one for appointments. Every settled
 * selection change in the chooser calls stateChanged. That makes both panels reload for the
 * current worker id, or empty themselves when no worker is chosen. Each panel holds the booking
 * being edited: Novo builds one, selecting a table row loads one, and Gravar or Apagar writes it
 * and then reloads the panel, which clears the editor.
 */
package pelverex.medicina;

import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.calendar.JCalendarPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.MedicinaConstants;
import pelverex.data.Marcacao;
import pelverex.data.MarcacaoListLoader;
import pelverex.medicina.prestadores.PrestadoresDataProvider;
import pelverex.ui.PELVEREXFrame;
import pelverex.ui.TrabalhadorChooserPanel;
import shst.SHSTTrackerInterface;
import shst.medicina.MedicinaWindowInterface;

/**
 * Medicina > Marcações: the chosen worker's exam and appointment bookings, each list with its
 * editor (Novo, Gravar, Apagar).
 */
public class MedicinaWindow extends PELVEREXFrame implements MedicinaWindowInterface, MedicinaConstants, ChangeListener
{
	private final TrabalhadorChooserPanel chooser = new TrabalhadorChooserPanel();
	final MarcacoesPanel examesPanel = new MarcacoesPanel(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES, "Exames");
	final MarcacoesPanel consultasPanel = new MarcacoesPanel(Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA, "Consultas");
	private SHSTTrackerInterface tracker;

	/**
	 * Listening is registered before the explicit stateChanged call, so both panels match the
	 * chooser from the start; at construction no worker is selected, so both lists start empty
	 * with Novo disabled.
	 */
	public MedicinaWindow() throws Exception
	{
		setTitle("Marca\u00e7\u00f5es de Medicina");
		setSize(1000, 650);
		getContentPane().add(chooser, BorderLayout.NORTH);
		JPanel marcacoesPanel = new JPanel(new GridLayout(1, 2));
		marcacoesPanel.add(examesPanel);
		marcacoesPanel.add(consultasPanel);
		getContentPane().add(marcacoesPanel, BorderLayout.CENTER);
		chooser.addChangeListener(this);
		stateChanged(null);
	}

	public void setTracker(SHSTTrackerInterface tracker)
	{
		this.tracker = tracker;
	}

	/**
	 * The company list is reloaded only while the window is hidden, so bringing an already shown
	 * window forward keeps the user's current choice.
	 */
	public void open()
	{
		if (!isVisible())
		{
			chooser.reload();
		}
		super.open();
	}

	/**
	 * The levels are selected top down because each selection makes the chooser fill the next
	 * list: the company fills the establishments, the establishment fills the workers. An id that
	 * is not found clears that level instead.
	 */
	public void setEmpresaAndEstabelecimentoAndTrabalhador(Integer empresaID, Integer estabelecimentoID, Integer trabalhadorID)
	{
		chooser.reload();
		chooser.setSelection(empresaID, estabelecimentoID, trabalhadorID);
	}

	/**
	 * Called with null from the constructor as well as by the chooser; both panels are given the
	 * same worker id.
	 */
	public void stateChanged(ChangeEvent e)
	{
		examesPanel.load(chooser.getTrabalhadorID());
		consultasPanel.load(chooser.getTrabalhadorID());
	}

	/**
	 * The bookings of one tipo (0 exams, 1 appointments) of the worker and the editor of the
	 * chosen or new one.
	 */
	class MarcacoesPanel extends JPanel implements ActionListener, ListSelectionListener
	{
		/**
		 * Used as the index into ESTADOS_STR and passed to MarcacaoListLoader and
		 * Marcacao.getMarcacao, so it has to be one of the Marcacao TIPO constants.
		 */
		private final int tipo;
		/**
		 * Each row is a Marcacao; valueChanged casts the selected row back to one.
		 */
		final VectorTableModel model = new VectorTableModel(new String[]{"Data", "Realizada", "Relat\u00f3rio"});
		final BaseTable table = new BaseTable(model);
		final JCalendarPanel dataPanel = new JCalendarPanel(MedicinaWindow.this);
		/**
		 * Shown only in the appointments editor, but edit sets it for both kinds and Gravar reads
		 * it only for appointments.
		 */
		final JComboBox motivoCombo = new JComboBox(new IDObject[]{
				new MappableObject(MOTIVO_ADMISSAO_INTEGER, MOTIVO_ADMISSAO_STR),
				new MappableObject(MOTIVO_PERIODICO_INTEGER, MOTIVO_PERIODICO_STR),
				new MappableObject(MOTIVO_OCASIONAL_INTEGER, MOTIVO_OCASIONAL_STR),
				new MappableObject(MOTIVO_PERIODICO_INICIAL_INTEGER, MOTIVO_PERIODICO_INICIAL_STR)});
		/**
		 * Rebuilt on every load: the first entry is the company itself with a null id, followed by
		 * the active providers for this tipo.
		 */
		private final JComboBox prestadorCombo = new JComboBox();
		/**
		 * The selected index is the estado value stored on the booking, so the order of
		 * ESTADOS_STR[tipo] has to match the estado values.
		 */
		private final JComboBox estadoCombo;
		final JButton novoButton = new JButton("Novo");
		final JButton gravarButton = new JButton("Gravar");
		final JButton apagarButton = new JButton("Apagar");
		private Integer trabalhadorID;
		/**
		 * The booking shown in the editor, or null when the editor is empty; Gravar and Apagar act
		 * on it and are enabled only while it is set.
		 */
		private Marcacao marcacao;

		MarcacoesPanel(int tipo, String titulo)
		{
			super(new BorderLayout());
			this.tipo = tipo;
			// ESTADOS_STR is indexed by tipo, giving each kind its own list of states.
			estadoCombo = new JComboBox(ESTADOS_STR[tipo]);
			setBorder(BorderFactory.createTitledBorder(titulo));
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setNonResizableNorReordable();
			table.getSelectionModel().addListSelectionListener(this);
			add(new JScrollPane(table), BorderLayout.CENTER);
			JPanel editorPanel = new JPanel(new GridLayout(0, 2, 4, 4));
			editorPanel.add(new JLabel("Data"));
			editorPanel.add(dataPanel);
			if (tipo == Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA)
			{
				editorPanel.add(new JLabel("Motivo"));
				editorPanel.add(motivoCombo);
			}
			editorPanel.add(new JLabel("Prestador"));
			editorPanel.add(prestadorCombo);
			editorPanel.add(new JLabel("Estado"));
			editorPanel.add(estadoCombo);
			JPanel buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.add(novoButton);
			buttonPanel.add(gravarButton);
			buttonPanel.add(apagarButton);
			novoButton.addActionListener(this);
			gravarButton.addActionListener(this);
			apagarButton.addActionListener(this);
			JPanel southPanel = new JPanel(new BorderLayout());
			southPanel.add(editorPanel, BorderLayout.CENTER);
			southPanel.add(buttonPanel, BorderLayout.SOUTH);
			add(southPanel, BorderLayout.SOUTH);
		}

		/**
		 * Lists the worker's bookings (none for a null worker), reads the providers again and
		 * empties the editor.
		 */
		void load(Integer trabalhadorID)
		{
			this.trabalhadorID = trabalhadorID;
			try
			{
				// A null worker lists nothing instead of querying.
				model.setValues(Arrays.asList(trabalhadorID == null ? new Marcacao[0] : new MarcacaoListLoader().load(tipo, trabalhadorID)));
				MappableObject empresa = new MappableObject(null, Singleton.getInstance("company_acronym"));
				// The same flag is set on the probe built in edit, so that a booking whose
				// prestador_id is null can select this entry.
				empresa.nullEqualsNull(true);
				prestadorCombo.removeAllItems();
				prestadorCombo.addItem(empresa);
				PrestadoresDataProvider prestadores = PrestadoresDataProvider.getProvider();
				// Exams offer the active ECD providers; appointments offer the active consultation
				// providers.
				for (IDObject prestador : tipo == Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES ?
						prestadores.getPrestadoresECDsActivos() : prestadores.getPrestadoresConsultasActivos())
				{
					prestadorCombo.addItem(prestador);
				}
			}
			catch (Exception ex)
			{
				// Even after a failure the editor is emptied by the call below.
				DialogException.showExceptionMessage(ex, "Erro a carregar as marca\u00e7\u00f5es", true);
			}
			edit(null);
		}

		/**
		 * Shows the booking in the editor; null empties it. The editor is usable while a booking
		 * is in it, Novo while a worker is chosen.
		 */
		private void edit(Marcacao marcacao)
		{
			this.marcacao = marcacao;
			dataPanel.setDate(marcacao == null ? null : (Date)marcacao.get(Marcacao.DATA));
			// A booking without motivo, and any new booking, show the MOTIVO_PERIODICO entry; the
			// combo is given a probe that holds only the id and selects the entry equal to it.
			Integer motivo = marcacao == null ? null : (Integer)marcacao.get("motivo");
			motivoCombo.setSelectedItem(new MappableObject(motivo == null ? MOTIVO_PERIODICO_INTEGER : motivo, null));
			// A probe holding only the provider id; with a null id it is meant to select the
			// company entry added first in load.
			MappableObject prestador = new MappableObject(marcacao == null ? null : (Integer)marcacao.get("prestador_id"), null);
			prestador.nullEqualsNull(true);
			prestadorCombo.setSelectedItem(prestador);
			Integer estado = marcacao == null ? null : (Integer)marcacao.get("estado");
			// The estado value is used directly as the combo index; a booking without one shows
			// ESTADO_POR_REALIZAR.
			estadoCombo.setSelectedIndex(estado == null ? ESTADO_POR_REALIZAR : estado.intValue());
			boolean enabled = marcacao != null;
			dataPanel.setEnabled(enabled);
			motivoCombo.setEnabled(enabled);
			prestadorCombo.setEnabled(enabled);
			estadoCombo.setEnabled(enabled);
			gravarButton.setEnabled(enabled);
			// The id is read only when a booking is present, thanks to the short-circuit; a
			// booking built by Novo has no id yet, so it cannot be deleted before it is saved.
			apagarButton.setEnabled(enabled && marcacao.get("id") != null);
			// Novo depends on the worker being chosen, not on the booking.
			novoButton.setEnabled(trabalhadorID != null);
		}

		public void valueChanged(ListSelectionEvent e)
		{
			int selected = table.getSelectedRow();
			// Adjusting events and the -1 of a cleared selection are skipped, so the
			// clearSelection in Novo does not empty the editor that Novo is about to fill.
			if (!e.getValueIsAdjusting() && selected != -1)
			{
				edit((Marcacao)model.getRowAt(selected));
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (e.getSource() == novoButton)
				{
					// Cleared first so no table row stays highlighted as if it were the booking
					// now in the editor.
					table.clearSelection();
					// The new booking gets its worker and tipo now; its date, provider and state
					// come from the editor on Gravar.
					Marcacao nova = Marcacao.getMarcacao(tipo);
					nova.set("trabalhador_id", trabalhadorID);
					nova.set("tipo", Integer.valueOf(tipo));
					edit(nova);
				}
				else if (e.getSource() == gravarButton)
				{
					Date data = dataPanel.getDate();
					// The date is the only field that is checked before saving.
					if (data == null)
					{
						JOptionPane.showMessageDialog(MedicinaWindow.this, "Indique a data da marca\u00e7\u00e3o.");
						return;
					}
					int estado = estadoCombo.getSelectedIndex();
					marcacao.set(Marcacao.DATA, data);
					if (tipo == Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA)
					{
						marcacao.set("motivo", ((IDObject)motivoCombo.getSelectedItem()).getID());
					}
					marcacao.set("prestador_id", ((IDObject)prestadorCombo.getSelectedItem()).getID());
					marcacao.set("estado", Integer.valueOf(estado));
					// Realizada is stored as y or n alongside estado; only ESTADO_REALIZADO gives
					// y.
					marcacao.set(Marcacao.REALIZADA, estado == ESTADO_REALIZADO ? "y" : "n");
					marcacao.save();
					// Reloading lists the saved booking and empties the editor.
					load(trabalhadorID);
				}
				else if (e.getSource() == apagarButton && JOptionPane.showConfirmDialog(MedicinaWindow.this,
						"Apagar esta marca\u00e7\u00e3o?", "Apagar", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					// Reached only after the user answers Yes; a No leaves the booking untouched.
					marcacao.delete();
					load(trabalhadorID);
				}
			}
			catch (Exception ex)
			{
				// Failures of Novo, Gravar and Apagar alike are reported here, and the editor
				// keeps its contents.
				DialogException.showExceptionMessage(ex, "Erro a gravar a marca\u00e7\u00e3o", true);
			}
		}
	}
}
