/*
 * Edits one establishment of a company: address fields, a nested ContactoPanel, an observations
 * text, two provider combos and a history area that switches between a list card and an edit card.
 * The toolbar, the name field and the establishments table come from the caller and are shared
 * with it. fill loads an EstabelecimentosData into the widgets through a ComponentsHashtable and
 * reloads its history. save copies the widgets back and links the company given to setEmpresa, and
 * postSave then inserts or replaces the matching row of the establishments table. Selection events
 * from an EmpresaPanel load an establishment by id, and a static counter shared by all instances
 * decides whether the establishments table can be used.
 */
package pelverex.clientes;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.dataui.ComponentController;
import com.evolute.utils.dataui.ComponentsHashtable;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.documents.MaximumLengthDocument;
import com.evolute.utils.error.ErrorLogger;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.ColumnizedObject;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.text.CopyPasteHandler;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.PELVEREXTracker;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.HistoricoEstabelecimentoData;
import pelverex.medicina.prestadores.PrestadoresDataProvider;

public class EstabelecimentoPanel extends JPanel implements ControllableComponent<Object>, ListSelectionListener, ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Counts instances whose last setEnabled call was true. setEnabled moves it only when an
	 * instance's state changes, and the establishments table is usable only while it is zero.
	 */
	public static int disables = 0; // partilhado por todos os paineis de estabelecimento
	
	/**
	 * Data provider fetched from the Singleton registry; valueChanged uses it to load an
	 * establishment and reloadHistorico uses it to list that establishment's history.
	 */
	private ProviderInterface objectProvider;
	
	/**
	 * The establishment being shown; null after clear. save writes into it, postSave reads its id
	 * and name, and reloadHistorico filters by its id.
	 */
	private EstabelecimentosData estabelecimento;
	private ComponentsHashtable components;
	/**
	 * Company set through setEmpresa; save links the establishment to it, and the Marcações button
	 * needs it to be non-null.
	 */
	private EmpresasData empresa;
	
	private JTable estabelecimentosTable;
	private JPanel toolbarPanel;
	private JTextField designacaoText;
	private JTextField moradaText;
	private JTextField localText;
	private JTextField codigoPostalText;
	private ContactoPanel contactoPanel;
	private JTextArea historicoText;
	private JButton marcacoesButton;
	private JPanel historicoPanel;
	private JPanel listaHistoricoPanel;
	private BaseTable historicoTable;
	private HistoricoEstabelecimentoPanel edicaoHistoricoPanel;
	private CardLayout historicoCardLayout;
	private JComboBox prestadorConsultaCombo;
	private JComboBox prestadorEcdsCombo;
	
	private PrestadoresDataProvider prestadoresProvider;
	
	private PELVEREXTracker tracker;
	
	/**
	 * This instance's enabled state as last counted in disables. It starts false, so an initial
	 * setEnabled(false) leaves the counter unchanged.
	 */
	private boolean lastEnable = false;
	
	
	public EstabelecimentoPanel(JPanel toolbarPanel, JTextField designacaoText, JTable estabelecimentosTable) throws Exception{
		super();
		this.toolbarPanel= toolbarPanel;
		this.designacaoText= designacaoText;
		this.estabelecimentosTable = estabelecimentosTable;
		this.objectProvider = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		// Must be obtained before setupComponents, which queries it for the active providers that
		// fill the combos. setupComponentsHashtable runs last because it registers widgets created
		// there.
		prestadoresProvider = PrestadoresDataProvider.getProvider();
		setupComponents();
		setupComponentsHashtable();
	}
	
	private void setupComponents() throws Exception{
		
		JPanel dadosEstabelecimentoPanel = new JPanel();
		
		JLabel moradaLabel = new JLabel("Morada");
		moradaText = new JTextField();
		
		JLabel codigoPostalLabel = new JLabel("Código Postal");
		codigoPostalText = new JTextField();
		codigoPostalText.setDocument(new MaximumLengthDocument(8));
		
		
		JLabel localLabel = new JLabel("Local");
		localText = new JTextField();
		
		contactoPanel = new ContactoPanel();
		contactoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Contacto"));
		
		marcacoesButton = new JButton("Marcações");
		marcacoesButton.addActionListener(this);
		
		
		historicoText = new JTextArea();
		new CopyPasteHandler(historicoText);
		historicoText.setLineWrap(true);
		historicoText.setWrapStyleWord(true);
		JScrollPane observacoesScp = new JScrollPane(historicoText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		observacoesScp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Observações"));
		historicoPanel = new JPanel();
		historicoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Histórico"));
		
		// Prestadores 
		MappableObject prestadorDefaultGeral = new MappableObject(null, Singleton.getInstance("company_acronym"));
		prestadorDefaultGeral.nullEqualsNull(true);
		
		JLabel prestadorConsultaLabel = new JLabel("Consultas");
		prestadorConsultaCombo = new JComboBox();
		IDObject[] prestadoresConsultas = prestadoresProvider.getPrestadoresConsultasActivos();
		prestadorConsultaCombo.addItem(prestadorDefaultGeral);
		for (int n=0; n<prestadoresConsultas.length; n++)
			prestadorConsultaCombo.addItem(prestadoresConsultas[n]);
				
		JLabel prestadorEcdsLabel = new JLabel("ECDs");
		prestadorEcdsCombo = new JComboBox();
		IDObject[] prestadoresEcds = prestadoresProvider.getPrestadoresECDsActivos();
		prestadorEcdsCombo.addItem(prestadorDefaultGeral);
		for (int n=0; n<prestadoresEcds.length; n++)
			prestadorEcdsCombo.addItem(prestadoresEcds[n]);
		
		JPanel prestadoresPanel = new JPanel();
		prestadoresPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Prestadores"));
		
		// Uso de um gridbag layout para o painel do estabelecimento
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		dadosEstabelecimentoPanel.setLayout(gridbag);
		
		// Local onde os componentes sao alocados dentro do seu container
		c.insets = new Insets(1,1,1,1);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		
		// Toolbar 
		c.weighty = 0;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(toolbarPanel,c);
		dadosEstabelecimentoPanel.add(toolbarPanel);
		
			// Pad
		    c.fill = GridBagConstraints.HORIZONTAL;
		    // This pad row has weighty 1 and so takes any extra height, sitting between the
		    // toolbar and the address rows and pushing those rows to the bottom of the panel.
		    c.weighty = 1;
		    JPanel pad = new JPanel();
		    gridbag.setConstraints(pad,c);
		    dadosEstabelecimentoPanel.add(pad);
		
		// Morada 
	    c.weighty = 0;
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(moradaLabel,c);
        dadosEstabelecimentoPanel.add(moradaLabel);
 
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(moradaText,c);
        dadosEstabelecimentoPanel.add(moradaText);
        
        // Codigo postal
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(codigoPostalLabel,c);
        dadosEstabelecimentoPanel.add(codigoPostalLabel);
 
        // The postal code field and the pad after it split the row's spare width 0.3 to 0.7, which
        // keeps the field narrow next to its label.
        c.weightx = 0.3;
        c.gridwidth = 1;
        gridbag.setConstraints(codigoPostalText,c);
        dadosEstabelecimentoPanel.add(codigoPostalText);
        
      //pacemos os dois proximo um do outro tirando o espaco que sobraria
        c.weightx = 0.70;
        c.gridwidth = GridBagConstraints.REMAINDER;
        pad = new JPanel();
	    gridbag.setConstraints(pad,c);
        dadosEstabelecimentoPanel.add(pad);
        
     // Local
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(localLabel,c);
        dadosEstabelecimentoPanel.add(localLabel);
 
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(localText,c);
        dadosEstabelecimentoPanel.add(localText);
        
         
     // Marcacoes
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(marcacoesButton,c);
        dadosEstabelecimentoPanel.add(marcacoesButton);
        
        
     // Contacto
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(contactoPanel,c);
        
        // Uso de um gridbag layout para o painel de estabelecimentos
        gridbag = new GridBagLayout();
		// The same constraints object is reused, so the insets of 1 and any setting not changed
		// below carry over into this panel's own layout.
		setLayout(gridbag);
		
		// Local onde os componentes sao alocados dentro do seu container
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 0;
		c.gridheight = 1;
        
		// Estabelecimento postion left
		c.weightx = 0.5;
		c.gridwidth = 1;
        gridbag.setConstraints(dadosEstabelecimentoPanel,c);
       
        // Estabelecimento postion right
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(contactoPanel,c);
        
        // (Texto do) Historico 
        c.weightx = 0.5;
        c.weighty = 1;
        c.gridwidth = 1;
        // Each bottom component reaches the last row. Weights 0.5, 0.25 and 0.25 split the spare
        // width 2:1:1.
        c.gridheight = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(historicoPanel,c);
        
        // Observacoes 
        c.weightx = 0.25;
        c.weighty = 1;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.gridwidth = 1;
        gridbag.setConstraints(observacoesScp,c);
        
        // Prestadores
        c.weightx = 0.25;
        c.weighty = 1;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(prestadoresPanel,c);
        
        
        // Without gridx or gridy set, the layout places components in the order they are added.
        // This order must match the sequence set above: two on the top row, then the three bottom
        // panels.
        add(dadosEstabelecimentoPanel);
        add(contactoPanel);
        add(historicoPanel);
        add(observacoesScp);
        add(prestadoresPanel);
        
     // Lista de historico
        listaHistoricoPanel = new JPanel();
        listaHistoricoPanel.setLayout(new GridLayout(1,1));
        
        // Two columns, date and text. The text column supplies tooltips and the date column is
        // fixed at 150 pixels.
        VectorTableModel historicoModel = new  VectorTableModel(new String[] {"Data","Texto"});
        historicoTable = new BaseTable(historicoModel);
        historicoTable.setToolTipColumn(1);
        historicoTable.fixColumnWidth(0, 150);
        historicoTable.setNonResizableNorReordable();
		JScrollPane listaHistoricoScp = new JScrollPane(historicoTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		listaHistoricoPanel.add(listaHistoricoScp);
		
		
		// The history area holds two cards, the list and the editor. showHistorico switches back
		// to the list, and the selection listener below switches to the editor.
		historicoCardLayout = new CardLayout();
        edicaoHistoricoPanel = new HistoricoEstabelecimentoPanel(this);
		historicoPanel.setLayout(historicoCardLayout);
		historicoPanel.add("LIST_PANEL",listaHistoricoPanel);
		historicoPanel.add("EDIT_PANEL",edicaoHistoricoPanel);
		
        historicoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				int selected = historicoTable.getSelectedRow();
				// Ignores events while the selection is still changing, and the event fired when
				// nothing is selected, including the one caused by clearSelection below.
				if (selected == -1 || e.getValueIsAdjusting()) return;
				Object row = ((VectorTableModel)historicoTable.getModel()).getRowAt(selected);
				// Clearing the selection lets the same row be chosen again later and fire a new
				// event.
				historicoTable.clearSelection();
				edicaoHistoricoPanel.setEstabelecimento(estabelecimento);
				// Row 0 is the 'NOVO EVENTO...' row added by reloadHistorico, which is not a
				// HistoricoEstabelecimentoData, so choosing it opens the editor with null; any
				// other row opens that entry.
				if (row != null && row instanceof HistoricoEstabelecimentoData)
					edicaoHistoricoPanel.fill(row);
				else edicaoHistoricoPanel.fill(null);
				historicoCardLayout.show(historicoPanel, "EDIT_PANEL");
			}
        });
        
     // Prestadores panel
        double size[][] =
        	{{TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}};

        // One column fills the width. Four rows sit at preferred height for the two label and
        // combo pairs, and a last FILL row takes the remaining height so the pairs stay at the
        // top. The constraints below give column, then row.
        TableLayout prestadoresLayout = new TableLayout(size);
        prestadoresLayout.setHGap(1);
    	prestadoresLayout.setVGap(1);
    	prestadoresPanel.setLayout(prestadoresLayout);
    	prestadoresPanel.add(prestadorConsultaLabel,		new TableLayoutConstraints(0,0));
    	prestadoresPanel.add(prestadorConsultaCombo,		new TableLayoutConstraints(0,1));
    	prestadoresPanel.add(prestadorEcdsLabel,				new TableLayoutConstraints(0,2));
    	prestadoresPanel.add(prestadorEcdsCombo,				new TableLayoutConstraints(0,3));
    	
    	
        
    	// The name field comes from the caller but still gets a CopyPasteHandler here, like the
    	// other text fields.
    	new CopyPasteHandler(designacaoText);
        new CopyPasteHandler(moradaText);
        new CopyPasteHandler(localText);
        new CopyPasteHandler(codigoPostalText);
        
	}
	
	
	private void setupComponentsHashtable(){
		components = new ComponentsHashtable();
		// Keys are EstabelecimentosData field names. The nested contact panel stands for
		// contacto_id, and the two combos stand for the provider ids.
		components.putComponent("nome", designacaoText);
		components.putComponent("morada", moradaText);
		components.putComponent("localidade", localText);
		components.putComponent("codigo_postal", codigoPostalText);
		components.putComponent("contacto_id", contactoPanel);
		components.putComponent("historico", historicoText);
		components.putComponent("prestador_consulta_id", prestadorConsultaCombo);
		components.putComponent("prestador_ecds_id", prestadorEcdsCombo);
		// empresa_id and nome_plain are keys with no widget; save sets the company itself through
		// setToEmpresa_id.
		components.putDummy("empresa_id");
		components.putDummy("nome_plain");
	}
	
	public void clear(){
		String[] names = components.keySet().toArray(new String[]{});
		ComponentController.clear(names, components);
		// Also empties the history list and returns to the list card, so the history editor is
		// hidden.
		clearHistorico();
		showHistorico();
		estabelecimento = null;
	}

	
	public void fill(Object value) {
		clear();
		// clear runs first because it nulls estabelecimento. Any value that is not an
		// EstabelecimentosData fails this cast.
		estabelecimento = (EstabelecimentosData)value;
		if (estabelecimento == null)
		{
			// With no establishment, nothing stays selected in the establishments table, so
			// postSave later treats a save as a new row.
			estabelecimentosTable.clearSelection();
			return;
		}
		
		String[] names = estabelecimento.getFieldNames();
		// Values come from getHashData. reloadHistorico then needs the non-null estabelecimento
		// for its id filter.
		ComponentController.fill(names, estabelecimento.getHashData(), components);
		reloadHistorico();
	}

	
	public Object save() {
		if (estabelecimento == null)
			estabelecimento= new EstabelecimentosData();
		String[] names = estabelecimento.getFieldNames();
		HashMap hash = new HashMap();
		ComponentController.save(names, hash, components);
		// A fresh map is made on each call and replaces the object's data; the company is linked
		// afterwards. This method stores nothing and returns the object to the caller.
		estabelecimento.setHashData(hash);
		estabelecimento.setToEmpresa_id(empresa);
		
		return estabelecimento;
	}

	
	public void postSave(){
		// The selected row tells a new establishment from an existing one: -1 means it was not in
		// the table. Its id must be set by now, since it becomes the row's id.
		int selected= estabelecimentosTable.getSelectedRow();
		if (estabelecimento!=null)
		{
			IDObject obj= new MappableObject((Integer)estabelecimento.get("id"), estabelecimento.get("nome"));
			VectorTableModel model= (VectorTableModel) estabelecimentosTable.getModel();
			if (selected == -1) // estabelecimento novo
			{
				// Example: with 3 rows and none selected, the new row goes to index 3 and row 3 is
				// selected.
				model.insertRowAt(obj, estabelecimentosTable.getRowCount());
				estabelecimentosTable.setRowSelectionInterval(estabelecimentosTable.getRowCount()-1, estabelecimentosTable.getRowCount()-1);
			}
			else
			{
				// An existing row is removed and reinserted at the same index with the current id
				// and name, then selected again.
				model.removeRowAt(selected);
				model.insertRowAt(obj, selected);
				estabelecimentosTable.setRowSelectionInterval(selected, selected);
			}
		}
		
	}
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		String[] names = components.keySet().toArray(new String[]{});
		ComponentController.setEnabled(names, enable, components);
		
		// Only a change of state moves the counter, so repeated calls with the same flag count
		// once. Example: enabling panel A gives 1 and disables the table; enabling A again keeps
		// 1; disabling A gives 0 and enables the table again.
		if (enable != lastEnable)
		{
			if (enable)
				disables++;
			else
				disables--;
			
			lastEnable = enable;
		}
		
		estabelecimentosTable.setEnabled(disables==0);
	}
	
	
	public void valueChanged(ListSelectionEvent e) {
		Object source= e.getSource();
		// Only events whose source is an EmpresaPanel are handled; all others are ignored.
		if (source instanceof EmpresaPanel)
		{
			Integer id= ((EmpresaPanel)source).getSelectedEstabelecimento();
			if (id!= null)
			{
				try
				{
					// Loaded fresh by id. On any failure the error is shown and the form is
					// cleared; a null id also clears it.
					EstabelecimentosData estab= (EstabelecimentosData)objectProvider.load(EstabelecimentosData.class, id);
					fill(estab);
				}
				catch (Exception ex)
				{
					DialogException.showExceptionMessage(ex,"Erro a carregar o estabelecimento",true);
					clear();
				}
			}
			else
				clear();
		}
	}
	
	
	public void reload(){
		// Refills the widgets from the in-memory object without loading it again. The parameter
		// keeps the reference even though clear inside fill nulls the field.
		fill(estabelecimento);
	}
	
	public void setEmpresa(EmpresasData empresa){
		// Used by save to link the establishment and by the Marcações button.
		this.empresa= empresa;
	}
	
	
	/** 
     * Refresca a tabela com as entradas do historico para o estabelecimento escolhido
     * */
    protected void reloadHistorico(){
    	
        // Requires estabelecimento to be non-null, since its id is the filter; entries come newest
        // first.
        try
        {
        	// Obter os dados do historico
        	Collection historicoCollection= objectProvider.listLoad(HistoricoEstabelecimentoData.class,
        		new Object[]{estabelecimento.get("id")},
        		new String[]{"estabelecimento.id"},
        		new String[]{"data descending"});
        
        	// Juntar as entradas do historico à linha para adição
        	Vector historico= new Vector();
        
        	// Linha para criar um novo evento
        	historico.add(new ColumnizedObject()
        	{
				// The first row is a placeholder with an empty date and the text 'NOVO EVENTO...';
				// choosing it opens an empty editor. Example: with two stored entries the table
				// shows three rows.
				public Object getValue(int col) {
					switch (col)
					{
					case 0: return "";
					case 1: return "NOVO EVENTO...";
					default: return null;
					}
				}
        	}
        	);
        
        	// A null result leaves only the placeholder row.
        	if (historicoCollection != null)
        		historico.addAll(historicoCollection);
        
        	// Adicionar a entrada nova e fazer o refresh
        	historicoTable.clearSelection();
        	((VectorTableModel)historicoTable.getModel()).setValues(historico);
        }
        catch(Exception ex)
        {
        	DialogException.showExceptionMessage(ex, "Erro a carregar as Marcações", true);
        }
        // Runs even after an error, so the list card is shown at the end in every case.
        showHistorico();
    }
    
    /** 
     * Mostra a lista do historico
     * */
    protected void showHistorico(){
        	historicoCardLayout.show(historicoPanel,"LIST_PANEL");	
    }
    
    /**
     * Limpa a lista do historico
     * */
    protected void clearHistorico(){
    	((VectorTableModel)historicoTable.getModel()).clearAll();
    }


	public void actionPerformed(ActionEvent e) {
		Object source= e.getSource();
		if (source.equals(marcacoesButton))
		{
			// Both a company and an establishment are needed; without them the button does
			// nothing.
			if (empresa != null && estabelecimento != null)
			{
				try
				{
					// setTracker must have been called first. The window is shown, then given the
					// company and establishment ids, and any exception is only logged.
					tracker.getHigieneWindow().setVisible(true);
					tracker.getHigieneWindow().setEmpresaAndEstabelecimento((Integer)empresa.get("id"), (Integer)estabelecimento.get("id"));
				}
				catch (Exception ex){ErrorLogger.logException(ex);}
			}
		}
	}
	
	public void setTracker(PELVEREXTracker tracker){
		// Gives access to the window opened by the Marcações button.
		this.tracker= tracker;
	}
}
