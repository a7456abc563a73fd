/*
 * Builds a Swing panel for a company and one of its establishments, and binds its text fields and
 * two four-option radio panels to field names of EmpresasData and EstabelecimentosData through two
 * ComponentsHashtable maps. fill takes an Object[] of company id and establishment id, loads both
 * records through the default data provider and copies their hash data into the widgets. save
 * copies widget values back into the held or newly created records, links the establishment to the
 * company and checks the required fields. clear and setEnabled apply to every name in both maps,
 * so a field reaches those calls only once it is registered there.
 */
package pelverex.ficha;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.dataui.ComponentController;
import com.evolute.utils.dataui.ComponentsHashtable;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.strings.StringPlainer;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.panel.RadioButtonFixedPanel;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelverex.FichaDataProvider;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;

/**
 * Painel para exibir/editar EmpresasData/EstabelecimentosData
 */
public class EmpresaPanel extends JPanel implements ControllableComponent<Object> {
    /**
     * Data provider taken from the Singleton registry under "DEFAULT_EVO_DATA_PROVIDER"; fill uses
     * it to load both records by id.
     */
    private ProviderInterface JDO;

    private JTextField designacaoSocialText;
    private JTextField estabelecimentoText;
    private JTextField localidadeText;
    private RadioButtonFixedPanel servicoSaudeTipoPanel;
    private JTextField designacaoServicoSaudeText;
    private JButton defaultServicoSaudeButton; 
    private RadioButtonFixedPanel servicoHigieneTipoPanel;
    private JTextField designacaoServicoHigieneText;
    private JButton defaultServicoHigieneButton;
    private FichaDataProvider provider = null;

    /**
     * Keys are field names in each record's hash data; the keys added through putDummy have no
     * widget in this panel.
     */
    private ComponentsHashtable empresaComponents;
    private ComponentsHashtable estabelecimentoComponents;
    
    /**
     * Records shown by the panel; both are null after clear and before fill loads them, and save
     * creates new empty records when they are still null.
     */
    private EstabelecimentosData estabelecimento;
    private EmpresasData empresa;    

    /**
     * setupComponents must run before setupComponentsHashtable, because the maps store references
     * to the fields that setupComponents creates; in the other order the maps would hold nulls.
     */
    public EmpresaPanel() throws Exception {
        super();
        this.provider = FichaDataProvider.getProvider();
        JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        setupComponents();
        setupComponentsHashtable();
    }

    private void setupComponents() {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Empresa/Entidade"));

        JLabel designacaoSocialLabel = new JLabel("Designação Social");
        designacaoSocialText = new JTextField();
        JLabel estabelecimentoLabel = new JLabel("Estabelecimento");
        estabelecimentoText = new JTextField();
        JLabel localidadeLabel = new JLabel("Localidade");
        localidadeText = new JTextField();
        JLabel servicoSaudeLabel = new JLabel("Serviço de Saúde: Tipo");
        // Each option carries an Integer id from 1 to 4; the two panels share the labels for ids 1
        // to 3 and differ only in the fourth.
        servicoSaudeTipoPanel = new RadioButtonFixedPanel(
        		new IDObject[] {
        				new MappableObject(new Integer(1), "Interno"),
        				new MappableObject(new Integer(2), "Interempresas"),
        				new MappableObject(new Integer(3), "Externo"),
        				new MappableObject(new Integer(4), "Serviço Nacional de Saúde")},
						1, 4, 0, false);
		
        JLabel designacaoServicoSaudeLabel = new JLabel("Designação");
        designacaoServicoSaudeText = new JTextField();
        defaultServicoSaudeButton = new JButton("-");
        // The "-" button replaces whatever is typed with the string registered in Singleton under
        // "company_name"; the hygiene button below does the same for its own field.
        defaultServicoSaudeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                designacaoServicoSaudeText.setText((String) Singleton.getInstance("company_name"));
            }
        });

        JLabel servicoHigieneLabel = new JLabel("Serviço de Higiene e Segurança: Tipo");
        servicoHigieneTipoPanel = new RadioButtonFixedPanel(
        		new IDObject[] {
        				new MappableObject(new Integer(1), "Interno"),
        				new MappableObject(new Integer(2), "Interempresas"),
        				new MappableObject(new Integer(3), "Externo"),
        				new MappableObject(new Integer(4), "Outro")},
				1, 4, 0, false);

        JLabel designacaoServicoHigieneLabel = new JLabel("Designação");
        designacaoServicoHigieneText = new JTextField();
        defaultServicoHigieneButton = new JButton("-");
        defaultServicoHigieneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                designacaoServicoHigieneText.setText((String) Singleton.getInstance("company_name"));
            }
        });

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        // One constraints object is reused for every cell; GridBagLayout.setConstraints keeps its
        // own copy, so each change below affects only the components added after it.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0,1,0,1);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.gridheight = 1;
        constraints.weighty = 0;

        // linha 0
        gridbag.setConstraints(designacaoSocialLabel,constraints);
        add(designacaoSocialLabel);
        constraints.weightx = 1;
        // REMAINDER closes the row, so the label keeps its natural width and the text field takes
        // all extra width.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(designacaoSocialText,constraints);
        add(designacaoSocialText);
        // linha 1
        constraints.weightx = 0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(estabelecimentoLabel,constraints);
        add(estabelecimentoLabel);
        constraints.weightx = 0.6;
        // Because this width is 3 rather than REMAINDER, the locality label and field added next
        // stay on this same row; extra width is then split 0.6 to 0.4 between the establishment
        // and locality fields.
        constraints.gridwidth = 3;
        gridbag.setConstraints(estabelecimentoText,constraints);
        add(estabelecimentoText);
        // linha 2
        constraints.weightx = 0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(localidadeLabel,constraints);
        add(localidadeLabel);
        constraints.weightx = 0.4;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(localidadeText,constraints);
        add(localidadeText);
        // linha 3
        constraints.weightx = 0;
        // The health-type label spans two columns and the longer hygiene-type label spans three,
        // so each radio panel starts after its label.
        constraints.gridwidth = 2;
        gridbag.setConstraints(servicoSaudeLabel,constraints);
        add(servicoSaudeLabel);
        constraints.weightx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(servicoSaudeTipoPanel,constraints);
        add(servicoSaudeTipoPanel);
        // linha 4
        constraints.weightx = 0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(designacaoServicoSaudeLabel,constraints);
        add(designacaoServicoSaudeLabel);
        // The designation field and its "-" button are nested in a sub-panel so that the pair
        // fills one cell of the outer grid.
        JPanel designacaoServicoSaudePanel = new JPanel();
        constraints.weightx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(designacaoServicoSaudePanel,constraints);
        add(designacaoServicoSaudePanel);
        // linha 5
        constraints.weightx = 0;
        constraints.gridwidth = 3;
        gridbag.setConstraints(servicoHigieneLabel,constraints);
        add(servicoHigieneLabel);
        constraints.weightx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(servicoHigieneTipoPanel,constraints);
        add(servicoHigieneTipoPanel);
        // linha 6
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        // In the last row weighty 1 and a REMAINDER height let this row take all extra vertical
        // space, so the rows above keep their natural height.
        constraints.weighty = 1;
        constraints.gridheight=GridBagConstraints.REMAINDER;
        gridbag.setConstraints(designacaoServicoHigieneLabel,constraints);
        add(designacaoServicoHigieneLabel);
        JPanel designacaoServicoHigienePanel = new JPanel();
        constraints.weightx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(designacaoServicoHigienePanel,constraints);
        add(designacaoServicoHigienePanel);

        gridbag = new GridBagLayout();
        designacaoServicoSaudePanel.setLayout(gridbag);
        // The shared constraints object still holds the outer values, so insets, fill, width and
        // weights are reset here; the field gets weight 1 and the button weight 0, so the button
        // stays narrow at the right.
        constraints.insets = new Insets(0,0,0,0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridheight=GridBagConstraints.REMAINDER;
        gridbag.setConstraints(designacaoServicoSaudeText,constraints);
        designacaoServicoSaudePanel.add(designacaoServicoSaudeText);
        constraints.weightx = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(defaultServicoSaudeButton,constraints);
        designacaoServicoSaudePanel.add(defaultServicoSaudeButton);

        gridbag = new GridBagLayout();
        designacaoServicoHigienePanel.setLayout(gridbag);
        constraints.insets = new Insets(0,0,0,0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridheight=GridBagConstraints.REMAINDER;
        gridbag.setConstraints(designacaoServicoHigieneText,constraints);
        designacaoServicoHigienePanel.add(designacaoServicoHigieneText);
        constraints.weightx = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(defaultServicoHigieneButton,constraints);
        designacaoServicoHigienePanel.add(defaultServicoHigieneButton);   

        // A CopyPasteHandler is created for each of the five text fields; no reference to these
        // handlers is kept here.
        new CopyPasteHandler(designacaoSocialText);
        new CopyPasteHandler(estabelecimentoText);
        new CopyPasteHandler(localidadeText);
        new CopyPasteHandler(designacaoServicoSaudeText);
        new CopyPasteHandler(designacaoServicoHigieneText);
    }
    
    private void setupComponentsHashtable() {
        empresaComponents = new ComponentsHashtable();
        empresaComponents.putComponent("designacao_social",designacaoSocialText);
        empresaComponents.putComponent("servico_saude_tipo",servicoSaudeTipoPanel);
        empresaComponents.putComponent("servico_saude_designacao",designacaoServicoSaudeText);
        empresaComponents.putComponent("servico_higiene_tipo",servicoHigieneTipoPanel);
        empresaComponents.putComponent("servico_higiene_designacao",designacaoServicoHigieneText);
        // "localidade" is a dummy here but a widget in the establishment map below, so the
        // locality field edits only the establishment's locality.
        empresaComponents.putDummy("morada");
        empresaComponents.putDummy("codigo_postal");
        empresaComponents.putDummy("localidade");
        empresaComponents.putDummy("distrito");
        empresaComponents.putDummy("concelho");
        empresaComponents.putDummy("data_proposta");
        empresaComponents.putDummy("data_aceitacao");
        empresaComponents.putDummy("perfil_1");
        empresaComponents.putDummy("perfil_2");
        empresaComponents.putDummy("data_envio_contrato");
        empresaComponents.putDummy("data_recepcao_contrato");
        empresaComponents.putDummy("data_envio_idict");
        empresaComponents.putDummy("data_relatorio_anual");
        empresaComponents.putDummy("codigo_1");
        empresaComponents.putDummy("codigo_2");
        empresaComponents.putDummy("codigo_3");
        empresaComponents.putDummy("cae");
        empresaComponents.putDummy("actividade");
        empresaComponents.putDummy("contribuinte");
        empresaComponents.putDummy("seguranca_social");
        empresaComponents.putDummy("contacto_1");
        empresaComponents.putDummy("contacto_2");
        empresaComponents.putDummy("servicos");
        empresaComponents.putDummy("periodicidade");
        empresaComponents.putDummy("designacao_social_plain");
        empresaComponents.putDummy("data_cancelamento");
        empresaComponents.putDummy("a_consultas");
        empresaComponents.putDummy("a_exames");
        empresaComponents.putDummy("b_consultas");
        empresaComponents.putDummy("b_exames");
        empresaComponents.putDummy("inicio_contrato");
        empresaComponents.putDummy("duracao");
        
        estabelecimentoComponents = new ComponentsHashtable();
        estabelecimentoComponents.putComponent("nome",estabelecimentoText);
        estabelecimentoComponents.putComponent("localidade",localidadeText);
        estabelecimentoComponents.putDummy("morada");
        estabelecimentoComponents.putDummy("codigo_postal");
        estabelecimentoComponents.putDummy("contacto_id");
        estabelecimentoComponents.putDummy("historico");
        estabelecimentoComponents.putDummy("empresa_id");
        estabelecimentoComponents.putDummy("nome_plain");
    }
    
        
    /**
     * value must be an Object[] with the company id at index 0 and the establishment id at index
     * 1. With {7, null}, company 7 is loaded and the establishment name keeps "Sede" from clear.
     * With {null, 5}, nothing is loaded, because the establishment is read only inside the company
     * branch. If a load fails, a dialog is shown and the fields may stay partly filled.
     */
    public void fill(Object value) {
        clear();
        empresa = null;
        estabelecimento = null;
        if (value != null) {
            Integer empresaID = (Integer) ((Object[]) value)[0];
            Integer estabelecimentoID = (Integer) ((Object[]) value)[1];
            if (empresaID != null) {
                try {
                    empresa = (EmpresasData) JDO.load(EmpresasData.class,empresaID);
                    // Names come from the key set, so every registered key, dummies included, is
                    // passed to ComponentController.
                    String[] names = empresaComponents.keySet().toArray(new String[0]);
                    ComponentController.fill(names, empresa.getHashData(), empresaComponents);
        
                    if (estabelecimentoID != null) {
                        estabelecimento = (EstabelecimentosData) JDO.load(EstabelecimentosData.class,estabelecimentoID);
        		        names = estabelecimentoComponents.keySet().toArray(new String[0]);
        		        ComponentController.fill(names, estabelecimento.getHashData(), estabelecimentoComponents);
                    }
                } catch (Exception ex) {
                    DialogException.showExceptionMessage(ex,"Erro a carregar os dados da Empresa",true);
                }
            }
        } else {
            // clear has already set "Sede"; a null value means a new entry, which defaults to that
            // establishment name.
            estabelecimentoText.setText("Sede");
        }        
    }
  
    @Override
    public Object save() {
    	// Messages build up so that every check runs and one exception lists each failing rule,
    	// one per line.
    	StringBuffer msg = new StringBuffer();
    	boolean hasMsg = false;
    	try {
        	if (estabelecimento == null) {
                estabelecimento = new EstabelecimentosData();
            }
        	if (empresa == null) {
        		empresa = new EmpresasData();
        	}
        	// The widget values are copied into the records before validation, so even when save
        	// throws, the held records already carry the edited values. No store call is made
        	// here; the records are only filled.
        	String[] names = empresaComponents.keySet().toArray(new String[0]);
        	Map<String,Object> hash = empresa.getHashData();
			ComponentController.save(names,hash,empresaComponents);
			empresa.setHashData(hash);
			
    		// Dados do Estabelecimento
			names = estabelecimentoComponents.keySet().toArray(new String[0]);
			hash = estabelecimento.getHashData();
			ComponentController.save(names,hash,estabelecimentoComponents);
			estabelecimento.setHashData(hash);
    		// Linking the establishment to the company lets the caller reach both records from the
    		// single value that save returns.
    		estabelecimento.setToEmpresa_id(empresa);
			// If the stored name is null rather than empty, this cast and trim throws inside the
			// try block, so save prints the trace and returns null instead of giving the messages.
			if (((String)empresa.get("designacao_social")).trim().length() == 0) {
				msg.append("A empresa tem de ter uma designção social\n");
				hasMsg = true;
			} else {
				// The plain copy is derived with StringPlainer only when the social name is
				// non-blank.
				empresa.set("designacao_social_plain",StringPlainer.convertString((String)empresa.get("designacao_social")));
			}
			if (empresa.get("servico_saude_tipo") == null) {
				msg.append("A empresa tem de ter um tipo de seriço de saúde\n");
				hasMsg = true;
			}
            if (empresa.get("servico_higiene_tipo") == null) {
                msg.append("A empresa tem de ter um tipo de seriço de higiene\n");
                hasMsg = true;
            }
            if (((String)estabelecimento.get("nome")).trim().length() == 0) {
                msg.append("O estabelecimento tem de ter nome\n");
                hasMsg = true;
            }
        } catch(Exception ex) {
        	ex.printStackTrace();
        	return null;
        }
        if (hasMsg) {
        	// The throw sits outside the try block, so the catch above does not turn a validation
        	// failure into a null result.
        	throw new ValuesException(msg.toString());
        } else {
        	return estabelecimento;
        }
    }
    
    /**
     * Clears every mapped widget, puts the "Sede" default back in the establishment name and drops
     * both records, so the next save builds new ones.
     */
    public void clear() {
        String[] names = empresaComponents.keySet().toArray(new String[0]);
        ComponentController.clear(names,empresaComponents);
        names = estabelecimentoComponents.keySet().toArray(new String[0]);
        ComponentController.clear(names,estabelecimentoComponents);
		estabelecimentoText.setText("Sede");
        empresa = null;
        estabelecimento = null;
    }
    
    @Override
    public void setEnabled(boolean enable) {
    	String[] names = empresaComponents.keySet().toArray(new String[0]);
    	ComponentController.setEnabled(names,enable,empresaComponents);
		names = estabelecimentoComponents.keySet().toArray(new String[0]);
		ComponentController.setEnabled(names,enable,estabelecimentoComponents);    
    }

	
}
