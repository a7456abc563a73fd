/*
 * Manages client companies and their establishments. Selecting a company in the list loads it
 * fresh into the company panel and hands it to the establishment panel; selecting an establishment
 * in the company panel's table only updates the buttons. editandoEmpresa and
 * editandoEstabelecimento record which panel is being edited. While either is set, the list and
 * most buttons are disabled and refresh does nothing. Saving or cancelling clears the flag and
 * shows again what the store holds.
 */
package shst.clientes;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.strings.StringPlainer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.FichaDataProvider;
import pelverex.PELVEREXTracker;
import pelverex.clientes.AvisosPanel;
import pelverex.clientes.ClientesDataProvider;
import pelverex.clientes.EmpresaPanel;
import pelverex.clientes.EstabelecimentoPanel;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.ui.PELVEREXFrame;

/**
 * Gestão de Clientes: the list of companies, the company panel and the establishment panel, each
 * panel with its toolbar (Novo, Editar, Gravar, Cancelar, Apagar). While a company or an
 * establishment is edited, the avisos of that kind are disabled.
 */
public class ClientesWindow extends PELVEREXFrame implements ActionListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;
	private static final String[] ACCOES = {"Novo", "Editar", "Gravar", "Cancelar", "Apagar"};
	/**
	 * Positions in ACCOES, and so in both button arrays; actionPerformed turns a pressed button
	 * back into one of these by its index.
	 */
	static final int NOVO = 0, EDITAR = 1, GRAVAR = 2, CANCELAR = 3, APAGAR = 4;
	// AvisosPanel's button types
	private static final int AVISOS_ESTABELECIMENTO = 1, AVISOS_EMPRESA = 2;

	private final AvisosPanel avisos;
	private final ProviderInterface provider;
	private final ClientesDataProvider clientesProvider;
	final JList empresasList = new JList();
	final EmpresaPanel empresaPanel;
	final EstabelecimentoPanel estabelecimentoPanel;
	/**
	 * Filled by criarBotoes in ACCOES order, like the array below.
	 */
	final JButton[] empresaButtons = new JButton[ACCOES.length];
	final JButton[] estabelecimentoButtons = new JButton[ACCOES.length];
	/**
	 * Set by editarEmpresa and editarEstabelecimento; actualizarBotoes, refresh and setJDOObject
	 * read them.
	 */
	private boolean editandoEmpresa = false;
	private boolean editandoEstabelecimento = false;

	public ClientesWindow(AvisosPanel avisos) throws Exception
	{
		this.avisos = avisos;
		provider = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		clientesProvider = ClientesDataProvider.getProvider();
		setTitle("Gestão de Clientes");
		setSize(1150, 850);

		empresaPanel = new EmpresaPanel();
		// The establishment toolbar carries the action buttons above a Designação field. The
		// toolbar, the field and the company panel's establishments table are all handed to
		// EstabelecimentoPanel.
		JPanel estabelecimentoToolbar = new JPanel(new BorderLayout());
		estabelecimentoToolbar.add(criarBotoes(estabelecimentoButtons, new JPanel(new GridLayout(1, ACCOES.length))), BorderLayout.NORTH);
		JTextField designacaoText = new JTextField();
		estabelecimentoToolbar.add(new JLabel("Designação "), BorderLayout.WEST);
		estabelecimentoToolbar.add(designacaoText, BorderLayout.CENTER);
		estabelecimentoPanel = new EstabelecimentoPanel(estabelecimentoToolbar, designacaoText, empresaPanel.getEstabelecimentosTable());
		// Table row changes reach both the establishment panel and valueChanged here, which only
		// recomputes the buttons.
		empresaPanel.addListSelectionListener(estabelecimentoPanel);
		empresaPanel.addListSelectionListener(this);
		empresasList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		empresasList.addListSelectionListener(this);

		JScrollPane empresasScroll = new JScrollPane(empresasList);
		// Only the width counts on the WEST side of a BorderLayout.
		empresasScroll.setPreferredSize(new Dimension(220, 0));
		empresasScroll.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Empresas"));
		JSplitPane paineisSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, empresaPanel, estabelecimentoPanel);
		// The company panel takes 60% of any extra height.
		paineisSplit.setResizeWeight(0.6);
		JPanel direitaPanel = new JPanel(new BorderLayout());
		direitaPanel.add(criarBotoes(empresaButtons, new JPanel(new FlowLayout(FlowLayout.LEFT))), BorderLayout.NORTH);
		direitaPanel.add(paineisSplit, BorderLayout.CENTER);
		getContentPane().add(empresasScroll, BorderLayout.WEST);
		getContentPane().add(direitaPanel, BorderLayout.CENTER);

		// Nothing is editable until Novo or Editar is pressed, and the list starts with no company
		// selected.
		empresaPanel.setEnabled(false);
		estabelecimentoPanel.setEnabled(false);
		carregarEmpresas(null);
		actualizarBotoes();
	}

	/**
	 * Creates one button per action in ACCOES order, stores it in botoes at that index and adds it
	 * to toolbar, which is returned.
	 */
	private JPanel criarBotoes(JButton[] botoes, JPanel toolbar)
	{
		for (int n = 0; n < ACCOES.length; n++)
		{
			botoes[n] = new JButton(ACCOES[n]);
			botoes[n].addActionListener(this);
			toolbar.add(botoes[n]);
		}
		return toolbar;
	}

	public void setTracker(PELVEREXTracker tracker)
	{
		estabelecimentoPanel.setTracker(tracker);
	}

	/**
	 * Shows the company, reloading the list first so that it is there, unless something is being
	 * edited (a company aviso stays enabled while an establishment is edited).
	 */
	public void setJDOObject(EmpresasData empresa) throws Exception
	{
		// carregarEmpresas selects the company, and the selection event then loads it into the
		// panels.
		if (!editandoEmpresa && !editandoEstabelecimento)
			carregarEmpresas(empresa.getId());
	}

	/**
	 * Opening the window reloads the list, unless something is being edited.
	 */
	public void open()
	{
		refresh();
		super.open();
	}

	public void refresh()
	{
		if (editandoEmpresa || editandoEstabelecimento)
			return;
		// The selected company's id is taken before the reload and selected again afterwards,
		// which loads it fresh.
		IDObject seleccionada = (IDObject)empresasList.getSelectedValue();
		try
		{
			carregarEmpresas(seleccionada == null ? null : seleccionada.getID());
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar as empresas", true);
		}
	}

	/**
	 * Lists the companies not deleted, by name, and selects the one with the given id.
	 */
	private void carregarEmpresas(Integer seleccionar) throws Exception
	{
		IDObject[] empresas = FichaDataProvider.getProvider().getAllEmpresas();
		int indice = -1;
		for (int n = 0; n < empresas.length; n++)
		{
			// A null id matches nothing, so no company is selected.
			if (empresas[n].getID().equals(seleccionar))
				indice = n;
		}
		// Swapping the data clears the old selection, so selecting the same company again still
		// fires valueChanged and reloads it.
		empresasList.setListData(empresas);
		if (indice != -1)
		{
			empresasList.setSelectedIndex(indice);
			empresasList.ensureIndexIsVisible(indice);
		}
	}

	/**
	 * Fills the panels with the selected company, freshly loaded, or clears them.
	 */
	private void mostrarEmpresa() throws Exception
	{
		IDObject seleccionada = (IDObject)empresasList.getSelectedValue();
		EmpresasData empresa = seleccionada == null ? null : (EmpresasData)provider.load(EmpresasData.class, seleccionada.getID());
		// The company panel gets an array of the company and its protocol elements; a null company
		// clears it.
		empresaPanel.fill(empresa == null ? null
				: new Object[]{empresa, clientesProvider.getElementosProtocoloForEmpresa(empresa.getId(), 2)});
		estabelecimentoPanel.setEmpresa(empresa);
		actualizarBotoes();
	}

	private void editarEmpresa(boolean editar)
	{
		editandoEmpresa = editar;
		empresaPanel.setEnabled(editar);
		// Avisos of this kind are turned off while editing and back on when editing ends.
		avisos.setEnabled(!editar, AVISOS_EMPRESA);
		actualizarBotoes();
	}

	private void editarEstabelecimento(boolean editar)
	{
		editandoEstabelecimento = editar;
		estabelecimentoPanel.setEnabled(editar);
		avisos.setEnabled(!editar, AVISOS_ESTABELECIMENTO);
		actualizarBotoes();
	}

	private void actualizarBotoes()
	{
		// Example: with a company selected and an establishment being edited, editando is true, so
		// every company button is off, the establishment Novo, Editar and Apagar are off, and only
		// its Gravar and Cancelar are on.
		boolean editando = editandoEmpresa || editandoEstabelecimento;
		boolean empresa = !empresasList.isSelectionEmpty();
		activarBotoes(empresaButtons, !editando, !editando && empresa, editandoEmpresa);
		activarBotoes(estabelecimentoButtons, !editando && empresa,
				!editando && empresaPanel.getSelectedEstabelecimento() != null, editandoEstabelecimento);
		// The list is locked while editing, so the shown company cannot change under the edit.
		empresasList.setEnabled(!editando);
	}

	private static void activarBotoes(JButton[] botoes, boolean novo, boolean seleccionado, boolean editando)
	{
		botoes[NOVO].setEnabled(novo);
		botoes[EDITAR].setEnabled(seleccionado);
		botoes[GRAVAR].setEnabled(editando);
		botoes[CANCELAR].setEnabled(editando);
		botoes[APAGAR].setEnabled(seleccionado);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
			return;
		// Events from the company panel's establishments table only change which buttons apply.
		if (e.getSource() != empresasList)
		{
			actualizarBotoes();
			return;
		}
		try
		{
			mostrarEmpresa();
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar a empresa", true);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// -1 means the source is not a company button; it is then looked up among the
		// establishment buttons, where a -1 matches no case and nothing happens.
		int accaoEmpresa = Arrays.asList(empresaButtons).indexOf(e.getSource());
		try
		{
			if (accaoEmpresa != -1)
				accaoEmpresa(accaoEmpresa);
			else
				accaoEstabelecimento(Arrays.asList(estabelecimentoButtons).indexOf(e.getSource()));
		}
		catch (Exception ex)
		{
			DialogException.showException(ex);
		}
	}

	private void accaoEmpresa(int accao) throws Exception
	{
		switch (accao)
		{
		case NOVO:
			// Clearing the selection fires valueChanged, which empties the panels before editing
			// starts.
			empresasList.clearSelection();
			editarEmpresa(true);
			break;
		case EDITAR:
			editarEmpresa(true);
			break;
		case GRAVAR:
			// Saving the company stores its contacts first; EmpresaPanel.save() has stored the logo.
			Object[] dados = (Object[])empresaPanel.save();
			EmpresasData empresa = (EmpresasData)dados[0];
			// The plain form of the designation is stored with the company.
			empresa.set("designacao_social_plain", StringPlainer.convertString(empresa.getDesignacao_social()));
			empresa.save();
			// The id is used after save, so a new company has one by then.
			clientesProvider.setElementosProtocoloForEmpresa(empresa.getId(), (Integer[][])dados[1]);
			editarEmpresa(false);
			// Reloads the list with the saved company selected, which loads it into the panels
			// again.
			carregarEmpresas(empresa.getId());
			break;
		case CANCELAR:
			editarEmpresa(false);
			// Loading from the store again drops the unsaved changes; after a cancelled Novo
			// nothing is selected, so the panels stay empty.
			mostrarEmpresa();
			break;
		case APAGAR:
			// A soft delete: the company is marked inactivo and leaves the list.
			((EmpresasData)provider.load(EmpresasData.class, ((IDObject)empresasList.getSelectedValue()).getID())).delete();
			// No company is selected afterwards, so the panels are cleared.
			carregarEmpresas(null);
			break;
		}
	}

	private void accaoEstabelecimento(int accao) throws Exception
	{
		switch (accao)
		{
		case NOVO:
			// Empties the establishment form for a new entry.
			estabelecimentoPanel.fill(null);
			editarEstabelecimento(true);
			break;
		case EDITAR:
			editarEstabelecimento(true);
			break;
		case GRAVAR:
			// Saving the establishment stores its contact first.
			EstabelecimentosData estabelecimento = (EstabelecimentosData)estabelecimentoPanel.save();
			// The name is also stored in plain form.
			estabelecimento.set("nome_plain", StringPlainer.convertString((String)estabelecimento.get("nome")));
			estabelecimento.save();
			editarEstabelecimento(false);
			estabelecimentoPanel.postSave();
			break;
		case CANCELAR:
			editarEstabelecimento(false);
			// Leaving edit mode and reloading the panel drops the unsaved changes.
			estabelecimentoPanel.reload();
			break;
		case APAGAR:
			((EstabelecimentosData)provider.load(EstabelecimentosData.class, empresaPanel.getSelectedEstabelecimento())).delete();
			mostrarEmpresa();
			break;
		}
	}
}
