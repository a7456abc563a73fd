/*
 * Header of the record form. It shows the company and establishment names and the worker's name in
 * read-only fields, and offers a doctor combo with the selected doctor's c.p. value beside it.
 * fill takes an array of three ids, loads each entity that is present, and preselects the doctor
 * the provider links to the establishment. fillCombo rebuilds the combo and medicosHash from
 * provider.getAllMedicos, always ending with a "Novo/Editar" entry; itemStateChanged either opens
 * MedicoEditor for that entry or shows the c.p. of the chosen doctor. save returns the selected
 * doctor as a loaded MedicosData.
 */
package pelverex.ficha;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelverex.FichaDataProvider;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.MedicosData;
import pelverex.data.outer.TrabalhadoresData;
import pelverex.ui.PELVEREXTabbedWindow;

public class UpperPanel extends JPanel implements ControllableComponent<Object>, ItemListener {

    protected ProviderInterface JDO;

    /**
     * Passed as the parent to MedicoEditor; it is never assigned in this class.
     */
    protected PELVEREXTabbedWindow owner;

    private JTextField empresaText;

    private JTextField nomeText;

    private JComboBox medicosCombo;

    private JTextField cpText;

    private FichaDataProvider provider = FichaDataProvider.getProvider();

    /**
     * Maps a doctor id to {id, name, c.p., combo index}; the index lets itemStateChanged reselect
     * a doctor after a rebuild.
     */
    private Hashtable medicosHash = new Hashtable();

    public UpperPanel() throws Exception {
        JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        setupComponents();
    }

    private void setupComponents() throws Exception {
        JLabel empresaLabel = new JLabel("Empresa/Entidade");
        empresaText = new JTextField();
        empresaText.setEditable(false);
        JLabel nomeLabel = new JLabel("Nome");
        nomeText = new JTextField();
        nomeText.setEditable(false);
        JLabel medicoLabel = new JLabel("Médico");
        medicosCombo = new JComboBox();
        JLabel cpLabel = new JLabel("c.p.");
        cpText = new JTextField();
        cpText.setEditable(false);
        // The combo is filled while the panel is being built, so a provider failure here makes the
        // constructor throw.
        fillCombo();
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 1, 0, 1);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridheight = 1;
        constraints.weighty = 0.0;
        //Empresa
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;

        gridbag.setConstraints(empresaLabel, constraints);
        add(empresaLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;

        gridbag.setConstraints(empresaText, constraints);
        add(empresaText);
        //Nome
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;

        gridbag.setConstraints(nomeLabel, constraints);
        add(nomeLabel);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;

        gridbag.setConstraints(nomeText, constraints);
        add(nomeText);
        //Médico e cp
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;

        gridbag.setConstraints(medicoLabel, constraints);
        add(medicoLabel);

        constraints.gridwidth = 1;
        // Doctor combo and c.p. share the third row, splitting spare width 0.8 to 0.2.
        constraints.weightx = 0.8;

        gridbag.setConstraints(medicosCombo, constraints);
        add(medicosCombo);

        constraints.gridwidth = 1;
        constraints.weightx = 0.0;

        gridbag.setConstraints(cpLabel, constraints);
        add(cpLabel);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.2;

        gridbag.setConstraints(cpText, constraints);
        add(cpText);

        new CopyPasteHandler(empresaText);
        new CopyPasteHandler(nomeText);
        new CopyPasteHandler(cpText);
    }

    /**
     * value must be an Integer[] with at least three entries, {empresa, estabelecimento,
     * trabalhador}; any entry may be null, and its part is then skipped.
     */
    public void fill(Object value) {
        Integer[] values = (Integer[]) value;
        Integer empresaID = values[0];
        Integer estabelecimentoID = values[1];
        Integer trabalhadorID = values[2];
        clear();
        try {
            if (trabalhadorID != null) {
                TrabalhadoresData trabalhador = (TrabalhadoresData) JDO.load(TrabalhadoresData.class, trabalhadorID);
                String nome = (String) trabalhador.get("nome");
                nomeText.setText(nome);
            }
            String nomeEstabelecimento = "";
            if (estabelecimentoID != null) {
                EstabelecimentosData estabelecimento = (EstabelecimentosData) JDO.load(EstabelecimentosData.class, estabelecimentoID);
                nomeEstabelecimento = (String) estabelecimento.get("nome");
                // A failure to find or select the establishment's doctor is swallowed, so the
                // combo keeps the selection that clear set.
                try {
                    Integer medicoID = provider.getMedicoForEstabelecimento(estabelecimentoID);
                    // -1 is the id of the "Novo/Editar" entry, so it is excluded here.
                    if (medicoID != null && medicoID.intValue() > -1) {
                        for (int n = 0; n < medicosCombo.getItemCount(); n++) {
                            IDObject medico = (IDObject) medicosCombo.getItemAt(n);
                            if (medico.getID().equals(medicoID)) {
                                medicosCombo.setSelectedIndex(n);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }

            if (empresaID != null) {
                EmpresasData empresa = (EmpresasData) JDO.load(EmpresasData.class, empresaID);
                String nomeEmpresa = (String) empresa.get("designacao_social");
                // With a company and an establishment, the text reads "<company> /
                // <establishment>"; with an empty establishment name it shows only the company.
                // The establishment name is shown only when a company id is also given.
                empresaText.setText(nomeEmpresa + (nomeEstabelecimento.length() > 0 ? " / " + nomeEstabelecimento : ""));
            }
        } catch (Exception ex) {
            DialogException.showExceptionMessage(ex, "Erro a carregar os dados do cabeçalho...", true);
        }
    }

    /**
     * Uses the id of the selected combo item. A null id, which only the blank placeholder added
     * when no doctors exist has, raises ValuesException; a failed load is printed and returns
     * null.
     */
    @Override
    public Object save() {
        Integer id = ((IDObject) medicosCombo.getSelectedItem()).getID();
        if (id != null)
            try {
                MedicosData medico = (MedicosData) JDO.load(MedicosData.class, id);
                return medico;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        throw new ValuesException("A ficha tem de ter um médico associado");
    }

    /**
     * The listener is removed while rebuilding, so adding items and selecting index 0 do not open
     * the editor or run the c.p. update; it is added back at the end. Ids are converted from
     * Number to Integer so that hash lookups with Integer keys match. Example: three doctors give
     * indices 0 to 2 and "Novo/Editar" at 3; no doctors give a blank entry at 0 and "Novo/Editar"
     * at 1.
     */
    public void fillCombo() throws Exception {
        medicosCombo.removeItemListener(this);
        medicosCombo.removeAllItems();
        medicosHash.clear();
        Object[][] medicos = provider.getAllMedicos();
        for (int n = 0; n < medicos.length; n++) {
            Object[] medico = new Object[4];
            medico[0] = new Integer(((Number) medicos[n][0]).intValue());
            medico[1] = medicos[n][1];
            medico[2] = medicos[n][2];
            medico[3] = new Integer(n);
            medicosHash.put(medico[0], medico);
            medicosCombo.addItem(new MappableObject((Integer) medico[0], medico[1]));
        }
        if (medicos.length > 0) {
            medicosCombo.setSelectedIndex(0);
            cpText.setText(medicos[0][2] != null ? (String) medicos[0][2] : "");
        } else {
            medicosCombo.addItem(new MappableObject(null, ""));
            medicosCombo.setSelectedIndex(0);
            cpText.setText("");
        }
        medicosCombo.addItem(new MappableObject(new Integer(-1), "Novo/Editar"));

        medicosCombo.addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        int index = medicosCombo.getSelectedIndex();
        // The last item is always "Novo/Editar", as fillCombo appends it after all others.
        if (index == medicosCombo.getItemCount() - 1) {
            try {
                MedicoEditor me = new MedicoEditor(owner);
                me.setVisible(true);
                // The id is read once setVisible returns; null leads back to the first item.
                // Otherwise the combo is rebuilt so that it contains the new or edited doctor,
                // which is then selected through its stored index.
                Integer id = me.getID();
                if (id == null)
                    medicosCombo.setSelectedIndex(0);
                else {
                    fillCombo();
                    if (id != null) {
                        Object[] medico = (Object[]) medicosHash.get(id);
                        medicosCombo.setSelectedIndex(((Integer) medico[3]).intValue());
                    }
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Erro a abrir a janela de edição...", "Erro...", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
                // The listener is still attached here, so moving back to index 0 also updates the
                // c.p. text through this same method.
                medicosCombo.setSelectedIndex(0);
            }
        } else {
            IDObject selected = (IDObject) medicosCombo.getItemAt(index);
            Integer id = selected.getID();
            if (id == null)
                cpText.setText("");
            else {
                Object[] medico = (Object[]) medicosHash.get(id);
                cpText.setText(medico[2] != null ? (String) medico[2] : "");
            }
        }
    }

    /**
     * Only the two text fields are cleared directly; the c.p. value changes only if moving to
     * index 0 fires the listener.
     */
    public void clear() {
        empresaText.setText("");
        nomeText.setText("");
        medicosCombo.setSelectedIndex(0);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the combo is toggled, because the three text fields are never editable.
        medicosCombo.setEnabled(enable);
    }
}
