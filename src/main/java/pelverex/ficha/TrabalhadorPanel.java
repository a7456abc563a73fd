/*
 * Shows and edits one worker record (TrabalhadoresData) as a titled form of text fields, a
 * two-option sex selector and three date pickers. The widgets are registered under the record's
 * column names in a ComponentsHashtable, so ComponentController can copy the record's hash data
 * into them and back. fill loads the record by id and keeps it in the shared trabalhador field;
 * save writes the widget values into that same object, or into a new one when nothing was loaded,
 * and checks that a name and a sex are present. setData pre-fills the widgets from a table keyed
 * by human-readable labels, and clear drops the kept record.
 */
package pelverex.ficha;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.dataui.ComponentController;
import com.evolute.utils.dataui.ComponentsHashtable;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.date.DateUtils;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.calendar.JCalendarPanel;
import com.evolute.utils.ui.panel.RadioButtonFixedPanel;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelverex.FichaDataProvider;
import pelverex.data.outer.TrabalhadoresData;

public class TrabalhadorPanel extends JPanel implements ControllableComponent {

    /**
     * Data provider taken from the Singleton registry; fill uses it to load the record by id.
     */
    private ProviderInterface JDO;

    //Dados

    private JTextField nomeText;

    private RadioButtonFixedPanel sexoPanel;

    private JCalendarPanel dataNascimentoPanel;

    private JTextField nacionalidadeText;

    private JTextField numeroMecanograficoText;

    private JCalendarPanel dataAdmissaoPanel;

    private JTextField categoriaText;

    private JTextField localText;

    private JTextField funcaoText;

    private JCalendarPanel dataAdmissaoFuncaoPanel;

    private ComponentsHashtable components;

    private FichaDataProvider provider = FichaDataProvider.getProvider();

    /**
     * Record being edited; null means the next save builds a new TrabalhadoresData instead of
     * updating a loaded one.
     */
    private TrabalhadoresData trabalhador;

    /**
     * Widgets must exist before the hashtable is built, because setupComponentsHashtable registers
     * the field references; if the two calls were swapped, null components would be registered.
     */
    public TrabalhadorPanel() throws Exception {
        JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        setupComponents();
        setupComponentsHashtable();
    }

    private void setupComponents() {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Trabalhador"));
        JLabel nomeLabel = new JLabel("Nome");
        nomeText = new JTextField();
        JLabel sexoLabel = new JLabel("Sexo");
        // Two radio options with ids 1 labelled M and 2 labelled F; the sexo adapter and setData
        // translate to and from these ids.
        sexoPanel = new RadioButtonFixedPanel(new IDObject[]{new MappableObject(new Integer(1), "M"),
                new MappableObject(new Integer(2), "F")}, 1, 2, 0, false);
        JLabel dataNascimentoLabel = new JLabel("Data de Nascimento");
        dataNascimentoPanel = new JCalendarPanel(null);
        JLabel nacionalidadeLabel = new JLabel("Nacionalidade");
        nacionalidadeText = new JTextField();
        JLabel numeroMecanograficoLabel = new JLabel("Número Mecanográfico/outro");
        numeroMecanograficoText = new JTextField();
        JLabel dataAdmissaoLabel = new JLabel("Data de Admissão");
        dataAdmissaoPanel = new JCalendarPanel(null);
        JLabel categoriaLabel = new JLabel("Categoria Profissional");
        categoriaText = new JTextField();
        JLabel localLabel = new JLabel("Local de Trabalho");
        localText = new JTextField();
        JLabel funcaoLabel = new JLabel("Função proposta");
        funcaoText = new JTextField();
        JLabel dataAdmissaoFuncaoLabel = new JLabel("Data de Admissão na Função");
        dataAdmissaoFuncaoPanel = new JCalendarPanel(null);
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        // Every cell fills horizontally and none grows vertically; each row ends with a component
        // whose gridwidth is REMAINDER.
        constraints.insets = new Insets(0, 1, 0, 1);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0.0;

        //Nome
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;

        // Row one packs name and sex together: the label takes one column, the text takes three
        // with all the spare width, and the sex label and panel follow on the same row.
        gridbag.setConstraints(nomeLabel, constraints);
        add(nomeLabel);
        constraints.weightx = 1.0;
        constraints.gridwidth = 3;
        gridbag.setConstraints(nomeText, constraints);
        add(nomeText);

        //Sexo

        constraints.gridwidth = 1;
        constraints.weightx = 0.0;

        gridbag.setConstraints(sexoLabel, constraints);
        add(sexoLabel);

        constraints.weightx = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(sexoPanel, constraints);
        add(sexoPanel);

        //Data de Nascimento e nacionalidade

        constraints.weightx = 0.0;
        // The remaining rows share one pattern: a label over two columns, a value at weight 0.5, a
        // one-column label and a REMAINDER value at weight 0.5, so both value columns grow
        // equally.
        constraints.gridwidth = 2;

        gridbag.setConstraints(nacionalidadeLabel, constraints);
        add(nacionalidadeLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = 1;

        gridbag.setConstraints(nacionalidadeText, constraints);
        add(nacionalidadeText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;

        gridbag.setConstraints(dataNascimentoLabel, constraints);
        add(dataNascimentoLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(dataNascimentoPanel, constraints);
        add(dataNascimentoPanel);

        //Número mecanográfico e data de admissão

        constraints.weightx = 0.0;
        constraints.gridwidth = 2;

        gridbag.setConstraints(numeroMecanograficoLabel, constraints);
        add(numeroMecanograficoLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = 1;

        gridbag.setConstraints(numeroMecanograficoText, constraints);
        add(numeroMecanograficoText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;

        gridbag.setConstraints(dataAdmissaoLabel, constraints);
        add(dataAdmissaoLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(dataAdmissaoPanel, constraints);
        add(dataAdmissaoPanel);

        //Categoria e local

        constraints.weightx = 0.0;
        constraints.gridwidth = 2;

        gridbag.setConstraints(categoriaLabel, constraints);
        add(categoriaLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = 1;

        gridbag.setConstraints(categoriaText, constraints);
        add(categoriaText);

        // gridwidth is still 1 from the categoria text, so the local label takes a single column
        // like the other second labels.
        constraints.weightx = 0.0;

        gridbag.setConstraints(localLabel, constraints);
        add(localLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(localText, constraints);
        add(localText);

        //Função e data de admissão na função

        constraints.weightx = 0.0;
        constraints.gridwidth = 2;

        gridbag.setConstraints(funcaoLabel, constraints);
        add(funcaoLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = 1;

        gridbag.setConstraints(funcaoText, constraints);
        add(funcaoText);

        constraints.weightx = 0.0;
        constraints.gridwidth = 1;

        gridbag.setConstraints(dataAdmissaoFuncaoLabel, constraints);
        add(dataAdmissaoFuncaoLabel);

        constraints.weightx = 0.5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(dataAdmissaoFuncaoPanel, constraints);
        add(dataAdmissaoFuncaoPanel);

        // Copy/paste handlers go only on the six free-text fields; the date and radio panels get
        // none.
        new CopyPasteHandler(nomeText);
        new CopyPasteHandler(nacionalidadeText);
        new CopyPasteHandler(numeroMecanograficoText);
        new CopyPasteHandler(categoriaText);
        new CopyPasteHandler(localText);
        new CopyPasteHandler(funcaoText);
    }

    /**
     * Keys are the column names in the record's hash data. ComponentController.fill and save match
     * values to widgets by these keys, so a renamed column must be renamed here too.
     */
    private void setupComponentsHashtable() {
        components = new ComponentsHashtable();

        components.putComponent("nome", nomeText);
        // Converts between the record's lowercase "m"/"f" and the radio ids. In fill, only an
        // exact "f" selects F; null, "F" or anything else selects M. In save, id 1 gives "m", any
        // other id "f", and an empty selection null, which save() reports as a missing sex.
        components.putComponent("sexo", new ControllableComponent() {
            public void fill(Object value) {
                if (value != null && value.equals("f")) {
                    sexoPanel.fill(new Integer(2));
                } else {
                    sexoPanel.fill(new Integer(1));
                }
            }

            @Override
            public Object save() {
                Integer id = sexoPanel.save();
                if (id == null) {
                    return null;
                } else if (id.intValue() == 1) {
                    return "m";
                } else {
                    return "f";
                }
            }

            public void clear() {
                sexoPanel.clear();
            }

            public void setEnabled(boolean enable) {
                sexoPanel.setEnabled(enable);
            }
        });
        components.putComponent("data_nascimento", (ControllableComponent) dataNascimentoPanel);
        components.putComponent("nacionalidade", nacionalidadeText);
        components.putComponent("numero_mecanografico", numeroMecanograficoText);
        components.putComponent("data_admissao", (ControllableComponent) dataAdmissaoPanel);
        components.putComponent("categoria", categoriaText);
        components.putComponent("local_trabalho", localText);
        components.putComponent("funcao_proposta", funcaoText);
        components.putComponent("data_admissao_funcao", (ControllableComponent) dataAdmissaoFuncaoPanel);

        // These columns have no widget on this panel and are registered as dummies rather than
        // left out of the table.
        components.putDummy("data_demissao");
        components.putDummy("observacoes");
        components.putDummy("observacoes_gestao");
        components.putDummy("perfil");
        components.putDummy("to_estabelecimento_id");
        components.putDummy("nome_plain");
        components.putDummy("bi");
    }

    /**
     * Expects an Integer worker id. It always clears first, so a null id leaves an empty form with
     * no record, and the next save creates a new worker. If the load throws, an error dialog is
     * shown and trabalhador stays null. If the load succeeds but filling the widgets fails, the
     * loaded record is kept.
     */
    public void fill(Object value) {
        clear();
        trabalhador = null;
        if (value != null) {
            Integer trabalhadorID = (Integer) value;
            if (trabalhadorID != null)
                try {
                    trabalhador = (TrabalhadoresData) JDO.load(TrabalhadoresData.class, trabalhadorID);
                    ComponentController.fill(trabalhador.getHashData(), components);
                } catch (Exception ex) {
                    DialogException.showExceptionMessage(ex, "Erro a carregar os dados do trabalhador", true);
                }
        }
    }

    /**
     * Returns the kept or new record after copying in every widget value. Validation runs after
     * setHashData, so the record already holds the edited values even when ValuesException is
     * thrown. Both messages are collected first, so a form missing both name and sex reports the
     * two problems in one exception. Any exception while building or checking the record,
     * including a null nome, is printed and makes save return null instead of throwing.
     */
    @Override
    public Object save() {
        StringBuffer msg = new StringBuffer();
        boolean hasMsg = false;
        try {
            if (trabalhador == null) {
                trabalhador = new TrabalhadoresData();
                // perfil is set to 1 only for a record created here; a loaded record keeps the
                // value it was loaded with.
                trabalhador.set("perfil", new Integer(1));
            }
            trabalhador.setHashData(ComponentController.save(components));

            if (((String) trabalhador.get("nome")).trim().length() == 0) {
                msg.append("O trabalhador tem de ter nome\n");
                hasMsg = true;
            }

            if (trabalhador.get("sexo") == null) {
                msg.append("O trabalhador tem de ter um sexo definido\n");
                hasMsg = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (hasMsg)
            throw new ValuesException(msg.toString());
        return trabalhador;
    }

    /**
     * Clears every registered key, dummies included, and forgets the record, so the next save
     * creates a new worker.
     */
    public void clear() {
        String[] names = components.keySet().toArray(new String[0]);
        ComponentController.clear(names, components);
        trabalhador = null;
    }

    @Override
    public void setEnabled(boolean enable) {
        String[] names = components.keySet().toArray(new String[0]);
        ComponentController.setEnabled(names, enable, components);
    }

    /**
     * Only fields whose values are non-blank overwrite the current widget text; missing or blank
     * labels leave the widget as it is. Values are cast to String, so a non-String value would
     * raise ClassCastException. The kept record is not touched until the next save.
     */
    public void setData(Hashtable data) {
        String nome = (String) data.get("Nome do Funcionário");
        if (nome != null && nome.trim().length() > 0)
            nomeText.setText(nome);

        String sexo = (String) data.get("Sexo");
        if (sexo != null && sexo.trim().length() > 0) {
            Integer sexoInt;
            // Only the first letter of the trimmed value counts, case-insensitively: "Feminino" or
            // "f" gives id 2, while "Masculino", "X" or any other letter gives id 1.
            if (sexo.trim().toLowerCase().charAt(0) == 'f') {
                sexoInt = new Integer(2);
            } else {
                sexoInt = new Integer(1);
            }
            sexoPanel.fill(sexoInt);
        }

        String nacionalidade = (String) data.get("Nacionalidade");
        if (nacionalidade != null && nacionalidade.trim().length() > 0)
            nacionalidadeText.setText(nacionalidade);

        String dataNascimento = (String) data.get("Data Nascimento");
        // Unlike the text fields, a date is passed to DateUtils.guessDate whenever it is non-null,
        // including blank strings.
        if (dataNascimento != null)
            dataNascimentoPanel.setDate(DateUtils.guessDate(dataNascimento));

        String numeroMecanografico = (String) data.get("Número Mecanográfico");
        if (numeroMecanografico != null && numeroMecanografico.trim().length() > 0)
            numeroMecanograficoText.setText(numeroMecanografico);

        String dataAdmissao = (String) data.get("Data Admissão");
        if (dataAdmissao != null)
            dataAdmissaoPanel.setDate(DateUtils.guessDate(dataAdmissao));

        String categoria = (String) data.get("Categoria");
        if (categoria != null && categoria.trim().length() > 0)
            categoriaText.setText(categoria);

        String localTrabalho = (String) data.get("Local Trabalho");
        if (localTrabalho != null && localTrabalho.trim().length() > 0)
            localText.setText(localTrabalho);

        String funcao = (String) data.get("Função");
        if (funcao != null && funcao.trim().length() > 0)
            funcaoText.setText(funcao);

        String dataAdmissaoFuncao = (String) data.get("Data Admissão na Função");
        if (dataAdmissaoFuncao != null)
            dataAdmissaoFuncaoPanel.setDate(DateUtils.guessDate(dataAdmissaoFuncao));

    }

}
