/*
 * Swing panel for viewing and editing one company record (EmpresasData). The constructor reads
 * three registry entries from Singleton ("web_aware", "DEFAULT_EVO_DATA_PROVIDER",
 * "codigo_empresa_format"), builds the widgets and then maps them by key in a ComponentsHashtable,
 * whose key set drives clear, fill, save and setEnabled. fill takes an Object[]{EmpresasData,
 * Integer[][]} and fills the fields, the establishments table, the tasks list, the protocol panel,
 * the active-worker count and the logo; save writes the widgets back and returns the same
 * two-element shape. Row selections in the establishments table are passed on to listeners
 * registered on this panel, and the Tarefas tab switches between a task list and an edit panel
 * through a CardLayout.
 */
package pelverex.clientes;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.dataui.ComponentController;
import com.evolute.utils.dataui.ComponentsHashtable;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.documents.DoubleDocument;
import com.evolute.utils.documents.IntegerDocument;
import com.evolute.utils.documents.MaximumLengthDocument;
import com.evolute.utils.error.ErrorLogger;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.ColumnizedObject;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.calendar.JCalendarPanel;
import com.evolute.utils.ui.text.CopyPasteHandler;
import com.evolute.utils.ui.text.StateTextField;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.FichaDataProvider;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.ImageData;
import pelverex.data.outer.MarcacoesEmpresaData;

/**
 * Meets the ControllableComponent contract through fill, save, clear and setEnabled, and listens
 * to its own establishments table so that it can pass those selection events on.
 */
public class EmpresaPanel extends JPanel implements ControllableComponent<Object>,ListSelectionListener{
    private static final long serialVersionUID = 1L;
    /**
     * Prefix of the active-worker label; the count in brackets is appended by
     * getTextForTrabalhadoresActivos.
     */
    private static final String STRING_TRABALHADORES_ACTIVOS = "Trabalhadores activos";

    /**
     * Used only by reloadMarcacoes, to load the company's tasks through listLoad.
     */
    private ProviderInterface objectProvider;
    /**
     * Source of the establishments list and the active-worker count used in fill.
     */
    private FichaDataProvider provider;
    /**
     * Record being edited. It is null after clear, save creates a new EmpresasData when it is
     * null, and it is handed to marcacaoPanel whenever a task row is opened.
     */
    private EmpresasData empresa;
    /**
     * Maps persistence keys to widgets. Every bulk operation takes its key list from this map's
     * key set, so a widget left out of it is never filled, saved, cleared or enabled through those
     * paths.
     */
    private ComponentsHashtable components;
    /**
     * Taken from the record's "id" entry in fill and used to look up its establishments.
     */
    private Integer id;
    private JTextField designacaoSocialText;
    private JTextField moradaText;
    private JTextField codigoPostalText;
    private JTextField localText;
    private JTextField distritoText;
    private JTextField concelhoText;
    /**
     * The three code parts. Their maximum lengths and the separators shown between them come from
     * the code format parsed in setupComponents.
     */
    private JTextField codigo1Text;
    private JTextField codigo2Text;
    private JTextField codigo3Text;
    private JComboBox servicosCombo;
    private JTextField precoHigieneText;
    private JTextField precoMedicinaText;
    private JTextField modalidadePagamentoText;
    private ContactoPanel contacto1Panel;
    private ContactoPanel contacto2Panel;
    private JCalendarPanel envioPropostaPanel;
    private JCalendarPanel aceitacaoPropostaPanel;
    private JCalendarPanel inicioContratoPanel;
    private JTextField duracaoContratoText;
    private JCalendarPanel cancelamentoPanel;
    private JCalendarPanel envioContratoPanel;
    private JCalendarPanel recepcaoContratoPanel;
    private JCalendarPanel envioIdictPanel;
    private JCalendarPanel relatorioAnualPanel;
    private JTextField caeText;
    private JTextField actividadeText;
    private JTextField contribuinteText;
    private JTextField segSocialText;
    private JPanel marcacoesPanel;
    private JPanel listaMarcacoesPanel;
    private BaseTable marcacoesTable;
    private MarcacaoEmpresaPanel marcacaoPanel;
    private CardLayout marcacoesCardLayout;
    private ProtocoloPanel protocoloPanel;
    /**
     * Holds the logo bytes. fill loads them from the record's ImageData and save reads them back.
     */
    private final ImagePanel logotipo = new ImagePanel(true);
	/**
	 * Starts as "Trabalhadores activos (0)" and is updated in fill.
	 */
	private final JLabel labelTrabalhadoresActivos = new JLabel(getTextForTrabalhadoresActivos(0));
	private BaseTable estabelecimentosTable;
	/**
	 * Rows are IDObject instances; getSelectedEstabelecimento and setSelectedEstabelecimento
	 * depend on that through getID.
	 */
	private VectorTableModel estabelecimentosModel;
	private boolean webAware;

	/**
	 * Builds the label text. For example, 12 gives "Trabalhadores activos (12)".
	 */
	private String getTextForTrabalhadoresActivos(long numTrabalhadoresActivos){
		return STRING_TRABALHADORES_ACTIVOS+" ("+numTrabalhadoresActivos+")";
	}
    
    	/**
    	 * setupComponents must run before setupComponentsHashtable, because the map stores the
    	 * widgets created there. The cast of "web_aware" unboxes, so the registry must hold a
    	 * Boolean under that key.
    	 */
    	public EmpresaPanel() throws Exception{
        this.webAware = (Boolean) Singleton.getInstance("web_aware");
        this.provider = FichaDataProvider.getProvider();
        this.objectProvider = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        setupComponents();
        setupComponentsHashtable();
    }

    /**
     * Creates every widget and lays it out: a header grid (upperPanel) above a lower area with
     * five tabs beside the establishments table. Along the way it parses the company-code format
     * and builds the list/edit cards of the Tarefas tab.
     */
    private void setupComponents() throws Exception{
    	// formato do código: comprimentos dos campos separados por espaços, com separadores opcionais entre eles
    	String codeFormat = (String)Singleton.getInstance("codigo_empresa_format");
    	// Tokens are split on single spaces, so the format must use exactly one space between
    	// tokens.
    	String[] formatElements = codeFormat.split(" ");
    	int[] formatFieldLengths = new int[formatElements.length];
    	String[] fieldSeparators = new String[formatElements.length];
    	
    	// fieldIndex counts only the numeric tokens. Each non-numeric token is stored as the
    	// separator after the field parsed just before it.
    	int fieldIndex = 0;
    	
    	// Example: "2 - 4 3" gives the tokens "2", "-", "4", "3", so the lengths are [2,4,3], the
    	// separators are ["-", null, null] and countFields is 3. Both arrays are sized by the
    	// token count, which is never smaller than the number of fields.
    	for (int i=0; i<formatElements.length; i++){
    		try {
    			formatFieldLengths[fieldIndex] = Integer.parseInt(formatElements[i]);
    			fieldIndex++;
    		} catch (NumberFormatException ex){
    			// When two non-numeric tokens follow each other, the second overwrites the first.
    			// For example, "2 - / 4" shows "/" between the two fields.
    			fieldSeparators[fieldIndex-1] = formatElements[i];
    		}
    	}
    	
    	// Only the first three counted fields are used, one for each code text field.
    	int countFields = fieldIndex;

        //Detalhe da empresa
        JLabel designacaoSocialLabel = new JLabel("Designação Social");
        designacaoSocialText = new StateTextField();
        JLabel codigoLabel = new JLabel("Código");
        JPanel codigoPanel = new JPanel();
        codigo1Text = new StateTextField();
        // The length limit is applied only when the format gives a positive length for this field;
        // otherwise the field keeps its default document with no limit. The same check guards the
        // two fields below.
        if ((countFields>0)&&(formatFieldLengths[0]>0))
        	codigo1Text.setDocument(new MaximumLengthDocument(formatFieldLengths[0]));
        codigo2Text = new StateTextField();
        if ((countFields>1)&&(formatFieldLengths[1]>0))
        	codigo2Text.setDocument(new MaximumLengthDocument(formatFieldLengths[1]));
        codigo3Text = new StateTextField();
        if ((countFields>2)&&(formatFieldLengths[2]>0))
        	codigo3Text.setDocument(new MaximumLengthDocument(formatFieldLengths[2]));
        
        servicosCombo = new JComboBox();
        servicosCombo.setPreferredSize(new Dimension(120,20));
        JLabel precoLabel = new JLabel("Preços");
        JLabel precoHigieneLabel = new JLabel(" Higiene");
        precoHigieneText = new JTextField();
        precoHigieneText.setDocument(new DoubleDocument(15,true));
        JLabel higieneEuroLabel = new JLabel("€");
        JLabel precoMedicinaLabel = new JLabel(" Medicina");
        precoMedicinaText = new JTextField();
        precoMedicinaText.setDocument(new DoubleDocument(15,true));
        JLabel medicinaEuroLabel = new JLabel("€");
        JLabel modalidadePagamentoLabel = new JLabel("Periodicidade");
        modalidadePagamentoText = new JTextField();
        
        // Morada
        JLabel moradaLabel = new JLabel("Morada");
        moradaText = new StateTextField();
        JLabel codigoPostalLabel = new JLabel("Código Postal");
        codigoPostalText = new StateTextField();
        codigoPostalText.setPreferredSize(new Dimension(50, 20));
        // Postal code input is capped at 8 characters.
        codigoPostalText.setDocument(new MaximumLengthDocument(8));
        JLabel localLabel = new JLabel("Localidade");
        localText = new StateTextField();
        JLabel distritoLabel = new JLabel("Distrito");
        distritoText = new JTextField();
        JLabel concelhoLabel = new JLabel("Concelho");
        concelhoText = new JTextField();

        // Contactos

        contacto1Panel = new ContactoPanel();
        contacto1Panel.setBorder(BorderFactory.createEtchedBorder());
        contacto2Panel = new ContactoPanel();
        contacto2Panel.setBorder(BorderFactory.createEtchedBorder());

        // Formalidades
        JLabel envioPropostaLabel = new JLabel("Proposta");
        envioPropostaPanel = new JCalendarPanel(null);
        JLabel aceitacaoPropostaLabel = new JLabel("Aceitação");
        aceitacaoPropostaPanel = new JCalendarPanel(null);
        JLabel inicioContratoLabel = new JLabel("Início");
        inicioContratoPanel = new JCalendarPanel(null);
        JLabel duracaoContratoLabel = new JLabel("Duração (meses)");
        duracaoContratoText = new JTextField();
        // The contract duration field takes integer input only, in months.
        duracaoContratoText.setDocument(new IntegerDocument(5,false));
        JLabel cancelamentoLabel = new JLabel("Cancelamento");
        cancelamentoPanel = new JCalendarPanel(null);
        JLabel envioContratoLabel = new JLabel("Envio Contrato");
        envioContratoPanel = new JCalendarPanel(null);
        JLabel recepcaoContratoLabel = new JLabel("Recepção");
        recepcaoContratoPanel = new JCalendarPanel(null);
        JLabel envioIdictLabel = new JLabel("Mod. 1360");
        envioIdictPanel = new JCalendarPanel(null);
        JLabel relatorioAnualLabel = new JLabel("Relatório Anual");
        relatorioAnualPanel = new JCalendarPanel(null);

        // Informação comercial

        JTabbedPane tabbedPane = new JTabbedPane();

        JLabel caeLabel = new JLabel("CAE");
        caeText = new JTextField();
        JLabel actividadeLabel = new JLabel(" - ");
        actividadeText = new JTextField();
        JLabel contribuinteLabel = new JLabel("Contribuinte");
        contribuinteText = new JTextField();
        JLabel segSocialLabel = new JLabel("Segurança Social");
        segSocialText = new JTextField();

        JPanel moradaPanel = new JPanel();

        marcacoesPanel = new JPanel();

        protocoloPanel = new ProtocoloPanel();

        // Tabela de estabelecimentos
        JScrollPane estabelecimentosScroll = new JScrollPane();
        estabelecimentosScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Single-column table whose rows are filled from getAllEstabelecimentosForEmpresa in fill.
		estabelecimentosModel = new VectorTableModel(new String[] {"Estabelecimentos"});
        estabelecimentosTable = new BaseTable(estabelecimentosModel);
        estabelecimentosTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // Single selection, forwarded through this panel's valueChanged to listeners added with
        // addListSelectionListener.
        estabelecimentosTable.getSelectionModel().addListSelectionListener(this);
        estabelecimentosScroll.setViewportView(estabelecimentosTable);

        JPanel dadosEmpresaPanel = new JPanel();

        // dados de contacto
        JPanel contactosPanel = new JPanel();
        JScrollPane contactosScroll = new JScrollPane();
        contactosScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        contactosScroll.setViewportView(contactosPanel);
        contactosScroll.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Contactos"));

        JPanel formalidadesPanel = new JPanel();

        JPanel upperPanel = new JPanel();
        // Only column 5, which holds the designation and activity fields, grows with the panel.
        // The logo spans all three rows of column 0.
        TableLayout tableLayout = new TableLayout(
        		new double[]{TableLayout.PREFERRED,TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.PREFERRED,TableLayout.MINIMUM,
        				TableLayout.FILL,TableLayout.MINIMUM,TableLayout.PREFERRED,TableLayout.MINIMUM,TableLayout.PREFERRED},
        		new double[]{TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.PREFERRED});
        tableLayout.setHGap(5);
        tableLayout.setVGap(3);
        upperPanel.setLayout(tableLayout);
        upperPanel.add(logotipo,new TableLayoutConstraints(0,0,0,2));
        // Constraints read (col1,row1,col2,row2). The designation field spans columns 3 to 5, so
        // it reaches the FILL column and takes the extra width.
        upperPanel.add(designacaoSocialLabel, new TableLayoutConstraints(1,0,2,0));
        upperPanel.add(designacaoSocialText,new TableLayoutConstraints(3,0,5,0));
        upperPanel.add(codigoLabel,new TableLayoutConstraints(6,0));
        upperPanel.add(codigoPanel,new TableLayoutConstraints(7,0));
        
        //Segunda linha
        upperPanel.add(caeLabel,new TableLayoutConstraints(1,1));
        caeText.setPreferredSize(new Dimension(80,0));
        upperPanel.add(caeText, new TableLayoutConstraints(2,1,3,1));
        upperPanel.add(actividadeLabel,new TableLayoutConstraints(4,1));
        upperPanel.add(actividadeText,new TableLayoutConstraints(5,1));
        upperPanel.add(contribuinteLabel,new TableLayoutConstraints(6,1));
        contribuinteText.setPreferredSize(new Dimension(120,0));
        upperPanel.add(contribuinteText,new TableLayoutConstraints(7,1));
        upperPanel.add(segSocialLabel,new TableLayoutConstraints(8,1));
        segSocialText.setPreferredSize(new Dimension(120,0));
        upperPanel.add(segSocialText,new TableLayoutConstraints(9,1));

        // One GridBagConstraints object is reused for every grid in this method, and its settings
        // carry over between uses. Each block therefore resets weightx, gridwidth and fill where
        // they matter, and setConstraints copies the current values, so later changes do not
        // affect components already added.
        GridBagLayout gridbag = new GridBagLayout();
        dadosEmpresaPanel.setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(1,1,1,1);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;

        //Painel de contactos
        contactosPanel.setLayout(new GridLayout(1, 2));
        contactosPanel.add(contacto1Panel);
        contactosPanel.add(contacto2Panel);

        // Formalidades
        gridbag = new GridBagLayout();
        formalidadesPanel.setLayout(gridbag);

        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        // Labels take weight 0 and their value widgets a positive weight, so extra width goes to
        // the fields, in about a 0.3 : 0.2 : 0.4 ratio across the three column groups.
        gridbag.setConstraints(envioPropostaLabel, constraints);
        formalidadesPanel.add(envioPropostaLabel);
        constraints.weightx = 0.3;
        gridbag.setConstraints(envioPropostaPanel, constraints);
        formalidadesPanel.add(envioPropostaPanel);
        constraints.weightx = 0.0;
        gridbag.setConstraints(inicioContratoLabel, constraints);
        formalidadesPanel.add(inicioContratoLabel);
        constraints.weightx = 0.2;
        constraints.gridwidth = 1;
        gridbag.setConstraints(inicioContratoPanel, constraints);
        formalidadesPanel.add(inicioContratoPanel);
        constraints.weightx = 0.4;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(precoLabel, constraints);
        formalidadesPanel.add(precoLabel);


        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(aceitacaoPropostaLabel, constraints);
        formalidadesPanel.add(aceitacaoPropostaLabel);
        constraints.weightx = 0.3;
        constraints.gridwidth = 1;
        gridbag.setConstraints(aceitacaoPropostaPanel, constraints);
        formalidadesPanel.add(aceitacaoPropostaPanel);
        constraints.weightx = 0.0;
        gridbag.setConstraints(duracaoContratoLabel, constraints);
        formalidadesPanel.add(duracaoContratoLabel);
        constraints.weightx = 0.2;
        constraints.gridwidth = 1;
        gridbag.setConstraints(duracaoContratoText, constraints);
        formalidadesPanel.add(duracaoContratoText);
        
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(precoHigieneLabel, constraints);
        formalidadesPanel.add(precoHigieneLabel);
        constraints.weightx = 0.4;
        constraints.gridwidth = 1;
        gridbag.setConstraints(precoHigieneText, constraints);
        formalidadesPanel.add(precoHigieneText);
        constraints.weightx = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(higieneEuroLabel, constraints);
        formalidadesPanel.add(higieneEuroLabel);
        

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(envioContratoLabel, constraints);
        formalidadesPanel.add(envioContratoLabel);
        constraints.weightx = 0.3;
        gridbag.setConstraints(envioContratoPanel, constraints);
        formalidadesPanel.add(envioContratoPanel);
        constraints.weightx = 0.0;
        gridbag.setConstraints(cancelamentoLabel, constraints);
        formalidadesPanel.add(cancelamentoLabel);
        constraints.weightx = 0.2;
        constraints.gridwidth = 1;
        gridbag.setConstraints(cancelamentoPanel, constraints);
        formalidadesPanel.add(cancelamentoPanel);
        
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(precoMedicinaLabel, constraints);
        formalidadesPanel.add(precoMedicinaLabel);
        constraints.weightx = 0.4;
        constraints.gridwidth = 1;
        gridbag.setConstraints(precoMedicinaText, constraints);
        formalidadesPanel.add(precoMedicinaText);
        constraints.weightx = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(medicinaEuroLabel, constraints);
        formalidadesPanel.add(medicinaEuroLabel);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(recepcaoContratoLabel, constraints);
        formalidadesPanel.add(recepcaoContratoLabel);
        constraints.weightx = 0.3;
        constraints.gridwidth = 1;
        gridbag.setConstraints(recepcaoContratoPanel, constraints);
        formalidadesPanel.add(recepcaoContratoPanel);
        
        constraints.weightx = 0.2;
        // The services combo spans two cells, which lines Periodicidade up under the price labels
        // of the rows above.
        constraints.gridwidth = 2;
        gridbag.setConstraints(servicosCombo, constraints);
        formalidadesPanel.add(servicosCombo);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(modalidadePagamentoLabel, constraints);
        formalidadesPanel.add(modalidadePagamentoLabel);
        constraints.weightx = 0.4;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(modalidadePagamentoText, constraints);
        formalidadesPanel.add(modalidadePagamentoText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(envioIdictLabel, constraints);
        formalidadesPanel.add(envioIdictLabel);
        constraints.weightx = 0.3;
        gridbag.setConstraints(envioIdictPanel, constraints);
        formalidadesPanel.add(envioIdictPanel);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(relatorioAnualLabel, constraints);
        formalidadesPanel.add(relatorioAnualLabel);
        constraints.weightx = 0.2;
        constraints.gridwidth = 1;
        gridbag.setConstraints(relatorioAnualPanel, constraints);
        formalidadesPanel.add(relatorioAnualPanel);

        constraints.weightx = 0.4;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // The worker-count label closes the last row; fill updates its text.
        gridbag.setConstraints(labelTrabalhadoresActivos, constraints);
        formalidadesPanel.add(labelTrabalhadoresActivos);

        // The header grid sits at the top, and the tabs plus the establishments table fill the
        // rest.
        setLayout(new BorderLayout());
        add(upperPanel,BorderLayout.NORTH);

        JPanel lowerPanel = new JPanel();
        add(lowerPanel,BorderLayout.CENTER);

        gridbag = new GridBagLayout();
        lowerPanel.setLayout(gridbag);

        // In the lower area both children fill all their space and span every row. The tabs get
        // 55% of the extra width and the establishments list 45%.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0,0,0,0);
        constraints.weighty = 1.0;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.55;
        constraints.gridwidth = 1;
        gridbag.setConstraints(tabbedPane, constraints);
        lowerPanel.add(tabbedPane);
        
        // Tabs are added in this order, so the contacts tab opens first.
        tabbedPane.add("Contactos",contactosPanel);
        tabbedPane.add("Morada", moradaPanel);
        tabbedPane.add("Formalidades", formalidadesPanel);
        tabbedPane.add("Protocolo", protocoloPanel);
        tabbedPane.add("Tarefas", marcacoesPanel);

        constraints.weightx = 0.45;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(estabelecimentosScroll, constraints);
        lowerPanel.add(estabelecimentosScroll);

        // The code parts sit in one row. Weights of 0.2, 0.5 and 0.2 give the middle part most of
        // the extra width, and separator labels have weight 0 so they keep their natural size.
        gridbag = new GridBagLayout();
        codigoPanel.setLayout(gridbag);
        
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(1,0,1,2);
        constraints.weighty = 1.0;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        
        // A code field is added only if the format defines it. Fields left out still exist and are
        // still mapped in components, so they are filled, saved and cleared without being visible.
        if (countFields>0){
        	constraints.weightx = 0.2;
        	constraints.gridwidth = 1;
        	gridbag.setConstraints(codigo1Text, constraints);
        	codigoPanel.add(codigo1Text);
        	// The separator label is shown only if the format had a non-numeric token after this
        	// field.
        	if (fieldSeparators[0]!=null){
        		constraints.weightx = 0.0;
                JLabel divLabel = new JLabel(fieldSeparators[0]);
                gridbag.setConstraints(divLabel, constraints);
                codigoPanel.add(divLabel);
        	}
        }
        if (countFields>1){
        	constraints.weightx = 0.5;
            gridbag.setConstraints(codigo2Text, constraints);
            codigoPanel.add(codigo2Text);
            if (fieldSeparators[1]!=null){
        		constraints.weightx = 0.0;
                JLabel divLabel = new JLabel(fieldSeparators[1]);
                gridbag.setConstraints(divLabel, constraints);
                codigoPanel.add(divLabel);
        	}
        	
        }
        if (countFields>2){
        	constraints.weightx = 0.2;
            gridbag.setConstraints(codigo3Text, constraints);
            codigoPanel.add(codigo3Text);
            if (fieldSeparators[2]!=null){
        		constraints.weightx = 0.0;
                JLabel divLabel = new JLabel(fieldSeparators[2]);
                gridbag.setConstraints(divLabel, constraints);
                codigoPanel.add(divLabel);
        	}
        }

        // The Morada tab gives each label weight 0 and each value field a full row, except the
        // postal code.
        gridbag = new GridBagLayout();
        moradaPanel.setLayout(gridbag);
        
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(moradaLabel, constraints);
        moradaPanel.add(moradaLabel);
        
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(moradaText, constraints);
        moradaPanel.add(moradaText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(codigoPostalLabel, constraints);
        moradaPanel.add(codigoPostalLabel);
        
        constraints.weightx = 0.3;
        gridbag.setConstraints(codigoPostalText, constraints);
        moradaPanel.add(codigoPostalText);

        // The empty pad panel takes 70% of the row's extra width, so the short postal code field
        // does not stretch across the whole tab.
        constraints.weightx = 0.7;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        JPanel pad = new JPanel();
        gridbag.setConstraints(pad, constraints);
        moradaPanel.add(pad);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(localLabel, constraints);
        moradaPanel.add(localLabel);
        
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(localText, constraints);
        moradaPanel.add(localText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(distritoLabel, constraints);
        moradaPanel.add(distritoLabel);
        
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(distritoText, constraints);
        moradaPanel.add(distritoText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(concelhoLabel, constraints);
        moradaPanel.add(concelhoLabel);

        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(concelhoText, constraints);
        moradaPanel.add(concelhoText);

        // First card of the Tarefas tab, with one scrolling table of tasks.
        listaMarcacoesPanel = new JPanel();
        listaMarcacoesPanel.setLayout(new GridLayout(1, 1));
        
        VectorTableModel marcacoesModel =
		new VectorTableModel(new String[] { "Data", "Realizada", "Texto" });
        marcacoesTable = new BaseTable(marcacoesModel);
        // Column 2 (Texto) shows its value as a tooltip. Date and status have fixed widths, so the
        // text column gets the rest.
        marcacoesTable.setToolTipColumn(2);
        marcacoesTable.fixColumnWidth(0, 150);
        marcacoesTable.fixColumnWidth(1, 80);
        marcacoesTable.setNonResizableNorReordable();
        JScrollPane marcacoesScp =
        new JScrollPane(marcacoesTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        listaMarcacoesPanel.add(marcacoesScp);
        // The card names "LIST_PANEL" and "EDIT_PANEL" are also used in showMarcacoes and in the
        // row listener below, so they must stay in sync.
        marcacoesCardLayout = new CardLayout();
        marcacaoPanel = new MarcacaoEmpresaPanel(this);
        marcacoesPanel.setLayout(marcacoesCardLayout);
        marcacoesPanel.add("LIST_PANEL", listaMarcacoesPanel);
        marcacoesPanel.add("EDIT_PANEL", marcacaoPanel);


        // Opens the edit card when a task row is picked, ignoring events while the selection is
        // still changing. Clearing the selection at once fires another event with no selected row,
        // which the -1 check skips, and it lets the same row be clicked again.
        marcacoesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int selected = marcacoesTable.getSelectedRow();
                    if (selected != -1 && !e.getValueIsAdjusting()) {
                        Object row = ((VectorTableModel)marcacoesTable.getModel()).getRowAt(selected);
                        marcacoesTable.clearSelection();
                        marcacaoPanel.setEmpresa(empresa);
                        // Row 0 is the "NOVA TAREFA..." placeholder, which is not a
                        // MarcacoesEmpresaData, so choosing it opens the editor empty.
                        if ((row != null) && (row instanceof MarcacoesEmpresaData))
                            marcacaoPanel.fill(row);
                        else
                            marcacaoPanel.fill(null);
                        marcacoesCardLayout.show(marcacoesPanel, "EDIT_PANEL");
                    }
                }
            });

		// Fixed list of six service options, each a MappableObject with an integer id from 1 to 6,
		// bound under the "servicos" key.
		servicosCombo.addItem(new MappableObject(new Integer(1),"SHST"));
		servicosCombo.addItem(new MappableObject(new Integer(2),"Medicina do Trabalho"));
		servicosCombo.addItem(new MappableObject(new Integer(3),"Higiene e Segurança"));
		servicosCombo.addItem(new MappableObject(new Integer(4),"Formação"));
		servicosCombo.addItem(new MappableObject(new Integer(5),"Estudos Especificos HS"));
		servicosCombo.addItem(new MappableObject(new Integer(6),"Sinalética"));
        // CopyPasteHandler is attached to each text field listed here; the duration field and the
        // calendar panels are not included.
        new CopyPasteHandler(designacaoSocialText);
        new CopyPasteHandler(moradaText);
        new CopyPasteHandler(codigoPostalText);
        new CopyPasteHandler(localText);
        new CopyPasteHandler(distritoText);
        new CopyPasteHandler(concelhoText);
        new CopyPasteHandler(codigo1Text);
        new CopyPasteHandler(codigo2Text);
        new CopyPasteHandler(codigo3Text);
        new CopyPasteHandler(precoHigieneText);
        new CopyPasteHandler(precoMedicinaText);
        new CopyPasteHandler(modalidadePagamentoText);
        new CopyPasteHandler(caeText);
        new CopyPasteHandler(actividadeText);
        new CopyPasteHandler(contribuinteText);
        new CopyPasteHandler(segSocialText);
    }

    /**
     * Maps each persistence key to its widget. Keys registered with putDummy have no widget but
     * are still part of the key set passed to ComponentController.
     */
    private void setupComponentsHashtable(){
        components = new ComponentsHashtable();

        components.putComponent("designacao_social",designacaoSocialText);
        components.putComponent("morada",moradaText);
        components.putComponent("codigo_postal",codigoPostalText);
        components.putComponent("localidade",localText);
        components.putComponent("distrito",distritoText);
        components.putComponent("concelho",concelhoText);
        components.putComponent("data_proposta",(ControllableComponent)envioPropostaPanel);
        components.putComponent("data_aceitacao",(ControllableComponent)aceitacaoPropostaPanel);
        components.putComponent("inicio_contrato",(ControllableComponent)inicioContratoPanel);
        components.putComponent("duracao",duracaoContratoText);
        components.putComponent("data_cancelamento",(ControllableComponent)cancelamentoPanel);
        components.putDummy("perfil_1");
        components.putDummy("perfil_2");
        components.putComponent("data_envio_contrato",(ControllableComponent)envioContratoPanel);
        components.putComponent("data_recepcao_contrato",(ControllableComponent)recepcaoContratoPanel);
        components.putComponent("data_envio_idict",(ControllableComponent)envioIdictPanel);
        components.putComponent("data_relatorio_anual",(ControllableComponent)relatorioAnualPanel);
        components.putComponent("codigo_1",codigo1Text);
        components.putComponent("codigo_2",codigo2Text);
        components.putComponent("codigo_3",codigo3Text);
        components.putComponent("cae",caeText);
        components.putComponent("actividade",actividadeText);
        components.putComponent("contribuinte",contribuinteText);
        components.putComponent("seguranca_social",segSocialText);

        // The two contact panels are mapped as single components, so each is filled from and saved
        // to its own "to_contacto_*" entry as a whole.
        components.putComponent("to_contacto_1",contacto1Panel);
        components.putComponent("to_contacto_2",contacto2Panel);
        components.putComponent("servicos", servicosCombo);
        components.putComponent("periodicidade",modalidadePagamentoText);
        
        components.putDummy("servico_saude_tipo");
        components.putDummy("servico_saude_designacao");
        components.putDummy("servico_higiene_tipo");
        components.putDummy("servico_higiene_designacao");
        components.putDummy("designacao_social_plain");

    }

    /**
     * Resets every mapped widget, the establishments rows, the protocol panel, the logo, the
     * worker count and the task list, and returns the Tarefas tab to its list card. Setting
     * empresa to null makes the next save start from a new EmpresasData.
     */
    public void clear() {
        String[] names = components.keySet().toArray(new String[0]);
        ComponentController.clear(names,components);
        estabelecimentosModel.clearAll();
        protocoloPanel.clear();
        logotipo.fill(null);
        labelTrabalhadoresActivos.setText(getTextForTrabalhadoresActivos(0));
        clearMarcacoes();
        showMarcacoes();
        empresa = null;
    }

    /**
     * Expects an Object[] holding the EmpresasData at index 0 and an Integer[][] with two rows of
     * protocol elements at index 1. It clears first, so a null value or a null record leaves an
     * empty form with no stale data.
     */
    public void fill(Object value) {
        clear();
        if ((value != null)&&(((Object[])value)[0]!=null)) {
            this.empresa = (EmpresasData)((Object[])value)[0];
            Integer[][] elementosProtocolo = (Integer[][])((Object[])value)[1];
            String[] names = components.keySet().toArray(new String[components.size()]);
            // Each mapped widget is filled from the record's hash data under its own key.
            ComponentController.fill(names,this.empresa.getHashData(),components);

            this.id = (Integer)this.empresa.get("id");
            IDObject[] estabelecimentos;
            try {
            	// If loading fails, an error dialog is shown and the table falls back to an empty
            	// list; the rest of the form is still filled.
            	estabelecimentos = this.provider.getAllEstabelecimentosForEmpresa(this.id);
            } catch(Exception ex){
            	DialogException.showExceptionMessage(ex,"Erro a carregar a lista de estabelecimentos",true);
            	estabelecimentos = new IDObject[0];
            }

            // reloadMarcacoes reads empresa.getId(), so it must run after empresa has been
            // assigned above.
            reloadMarcacoes();
            estabelecimentosModel.setValues(Arrays.asList(estabelecimentos));

            // The protocol panel takes two lists, A and B, each holding [boolean[]{consultas,
            // exames}, Integer[] elements]. Only the exact string "y" counts as true, so null or
            // any other value gives false.
            List[] dadosProtocolo = {new ArrayList(),new ArrayList()};
            dadosProtocolo[0].add(new boolean[]{"y".equals(this.empresa.getA_consultas()),"y".equals(this.empresa.getA_exames())});
            dadosProtocolo[0].add(elementosProtocolo[0]);
            dadosProtocolo[1].add(new boolean[]{"y".equals(this.empresa.getB_consultas()),"y".equals(this.empresa.getB_exames())});
            dadosProtocolo[1].add(elementosProtocolo[1]);
            protocoloPanel.fill(dadosProtocolo);
            
            // empresa is never null at this point. A record with no id skips both the worker count
            // and the logo, so the label keeps the (0) set by clear.
            Integer empresaID = empresa==null?null:empresa.getId();
            if (empresaID!=null) {
            	Long numTrabalhadoresActivos = 0L;
                try {
					// A counting failure is only logged, not shown to the user, and the count
					// shows 0.
					numTrabalhadoresActivos = provider.countTrabalhadoresActivosForEmpresa(empresaID);
                } catch (Exception ex) {
					ErrorLogger.logException(ex);
                }
                labelTrabalhadoresActivos.setText(getTextForTrabalhadoresActivos(numTrabalhadoresActivos));

                // Shows the image of the linked ImageData, or no image when the record has no
                // logo.
                ImageData logo = this.empresa.toEmpresa_logo_id();
                logotipo.fill(logo==null?null:logo.getImage_data());
            }
        }
    }

	/**
	 * Copies the widgets into the record's hash data, then stores the protocol flags as "y"/"n"
	 * strings and replaces the logo image. It returns Object[]{empresa, Integer[][]}, the same
	 * shape fill accepts. The company record itself is not stored here; only the logo ImageData is
	 * saved in this method.
	 */
	public Object save() {
        if (empresa == null)
            empresa = new EmpresasData();
        String[] names = components.keySet().toArray(new String[components.size()]);
        Map<String, Object> hash = empresa.getHashData();
        ComponentController.save(names,hash,components);
        // The hash is written back through setHashData after ComponentController.save has updated
        // it.
        empresa.setHashData(hash);
        
        List[] dadosProtocolo = protocoloPanel.save();
        boolean[] analisesExamesA = ((boolean[])dadosProtocolo[0].get(0));
        empresa.set("a_consultas",analisesExamesA[0]?"y":"n");
        empresa.set("a_exames",analisesExamesA[1]?"y":"n");
        boolean[] analisesExamesB = ((boolean[])dadosProtocolo[1].get(0));
        empresa.set("b_consultas",analisesExamesB[0]?"y":"n");
        empresa.set("b_exames",analisesExamesB[1]?"y":"n");
        // Rebuilds the two protocol element rows, A then B, in the order fill unpacks them.
        Integer[][] elementosProtocolo = {(Integer[])dadosProtocolo[0].get(1),(Integer[])dadosProtocolo[1].get(1)};
        
        // On every save, any existing logo is deleted and a new ImageData is created from the
        // panel's bytes and named after the designation. If any step fails, the error is logged
        // and shown, and save still returns the record.
        ImageData logo = empresa.toEmpresa_logo_id();
        try{
        	if (logo!=null)
        		logo.delete();
			logo = new ImageData();
			logo.setImage_data((byte[])logotipo.save());
			logo.setName("Logotipo: "+empresa.getDesignacao_social());
			empresa.setToEmpresa_logo_id(logo);
			logo.save();			
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}

        return new Object[]{empresa,elementosProtocolo};
    }

    /**
     * Enables or disables every mapped widget, the protocol panel and the logo. The establishments
     * table and the tasks list are left as they are.
     */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        String[] names = components.keySet().toArray(new String[0]);
        ComponentController.setEnabled(names,enable,components);
        protocoloPanel.setEnabled(enable);
        logotipo.setEnabled(enable);
    }


	
	/**
	 * Listeners that receive the establishments-table selection events relayed by valueChanged.
	 */
	private final List<ListSelectionListener> listSelectionListeners = new ArrayList<ListSelectionListener>();
	public void addListSelectionListener(ListSelectionListener listener){
		listSelectionListeners.add(listener);
	}
	
	public void removeListSelectionListener(ListSelectionListener listener){
		listSelectionListeners.remove(listener);
	}
	
	/**
	 * Each listener gets a new event whose source is this panel rather than the table's selection
	 * model, carrying the same first and last index and the same adjusting flag.
	 */
	public void valueChanged(ListSelectionEvent e){
		for (int i=0;i<listSelectionListeners.size();i++){
			ListSelectionEvent newEvent = new ListSelectionEvent(this,e.getFirstIndex(),e.getLastIndex(),e.getValueIsAdjusting());
			listSelectionListeners.get(i).valueChanged(newEvent);
		}
	}

	/**
	 * Returns the ID of the selected establishment through its IDObject row, or null when no row
	 * is selected.
	 */
	public Integer getSelectedEstabelecimento(){
		int selected = estabelecimentosTable.getSelectedRow();
		if (selected==-1)
			return null;
        return ((IDObject)estabelecimentosModel.getRowAt(selected)).getID();
	}
	
	/**
	 * Refills the form from the empresa already held, fetching only the protocol elements again.
	 * Because fill rebuilds the establishments table, the old selection is lost; it is then
	 * restored by row index, so it points to whatever establishment now sits in that position.
	 */
	public void reload(){
		int selected = estabelecimentosTable.getSelectedRow();
		try {
			// With no record loaded, fill(null) just clears the form.
			fill(empresa == null ? null
					: new Object[]{empresa, ClientesDataProvider.getProvider().getElementosProtocoloForEmpresa(empresa.getId(), 2)});
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a carregar a empresa", true);
		}
		if (selected!=-1)
			estabelecimentosTable.setRowSelectionInterval(selected,selected);
	}
	
	public JTable getEstabelecimentosTable(){
		return this.estabelecimentosTable;
	}

	/**
	 * Selects the row whose ID equals the establishment's id and stops at the first match. If none
	 * matches, any selection is cleared.
	 */
	public void setSelectedEstabelecimento(EstabelecimentosData estab){
		IDObject[] lista = (IDObject[])estabelecimentosModel.getValues().toArray(new IDObject[0]);
		Integer id = estab.getId();
		for (int i=0;i<lista.length;i++){
			if (lista[i].getID().equals(id)){
				estabelecimentosTable.setRowSelectionInterval(i,i);
				return;
			}
		}
		// estabelecimento não encontrado na lista
		estabelecimentosTable.clearSelection();
	}
	
    /**
     * Loads the company's tasks, filtered on empresa_id and sorted by "data desc", and puts the
     * placeholder row first. empresa must be set. A load failure shows a dialog and leaves the
     * previous rows in place. Either way the list card is shown at the end, which closes any open
     * editor.
     */
    protected void reloadMarcacoes() {
        try {
            Collection marcacoesCollection =
            objectProvider.listLoad(MarcacoesEmpresaData.class,
                                      new Object[]{empresa.getId()},
                                      new String[]{"empresa_id"},
                                      new String[]{"data desc"});
            List marcacoes = new ArrayList();
            // Placeholder row that always sits at index 0, with blank Data and Realizada columns;
            // choosing it opens an empty task editor.
            marcacoes.add(new ColumnizedObject() {
                              public Object getValue(int col) {
                                  switch (col) {
                                      case 0: return "";
                                      case 1: return "";
                                      case 2: return "NOVA TAREFA...";
                                  }
                                  return null;
                              }
                          });
            if (marcacoesCollection != null)
                marcacoes.addAll(marcacoesCollection);
            // The selection is cleared before the rows are replaced, so the row listener does not
            // open a stale task.
            marcacoesTable.clearSelection();
            ((VectorTableModel)marcacoesTable.getModel()).setValues(marcacoes);
        } catch (Exception ex) {
            DialogException.showExceptionMessage(ex,"Erro a carregar as Marcações",true);
        }
        showMarcacoes();
    }

    /**
     * Brings the list card of the Tarefas tab to the front.
     */
    protected void showMarcacoes() {
        marcacoesCardLayout.show(marcacoesPanel, "LIST_PANEL");
    }

    /**
     * Removes only the task rows, including the placeholder; reloadMarcacoes puts them back.
     */
    protected void clearMarcacoes() {
        ((VectorTableModel)marcacoesTable.getModel()).clearAll();
    }	

}
