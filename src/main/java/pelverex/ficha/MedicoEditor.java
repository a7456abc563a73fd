/*
 * Modal editor for creating or changing doctor records. The table is filled once from the
 * provider's doctor rows. Selecting a row copies its name and number into the text fields and
 * remembers its key. Novo clears the fields and the key for a new record. OK checks the name, then
 * loads the entity by key (or builds a new one), writes both fields and saves it. It closes only
 * on success. After closing, callers read getIsNew and getID to learn what was edited or created.
 */
package pelverex.ficha;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.CustomJDialog;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.FichaDataProvider;
import pelverex.data.outer.MedicosData;
import pelverex.ui.PELVEREXTabbedWindow;

public class MedicoEditor extends CustomJDialog implements ActionListener, ListSelectionListener
    {
    /**
     * Entity loader that save uses to fetch an existing doctor by its key.
     */
    private ProviderInterface JDO;
    private FichaDataProvider provider;
    private BaseTable table;
    private VectorTableModel model;
    private JButton okButton;
    private JButton cancelarButton;
    private JButton novoButton;
    private JTextField nomeText;
    private JTextField numeroText;
    /**
     * Key of the doctor being edited: null before any selection and after Novo, and filled in by
     * save once a new record is stored.
     */
    private Integer id;
    /**
     * Set true only by the Novo button and never set back, so a caller can tell that a new record
     * was started.
     */
    private boolean isNew = false;


    public MedicoEditor(PELVEREXTabbedWindow owner) throws Exception
        {
        super(owner, true);

        provider = FichaDataProvider.getProvider();
        JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        setupComponents();
        }

    private void setupComponents() throws Exception
        {
        this.setSize(600, 300);
        this.setResizable(false);
        this.setTitle("Criar/Editar Médico");
        this.centerSuper();

        // Column 0 is the name and column 1 the doctor's number, matching values 0 and 1 that
        // valueChanged reads back.
        model = new VectorTableModel(new String[]{"Nome", "NC"});
        table = new BaseTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scp = new JScrollPane();
        scp.setMinimumSize(new Dimension(300, 200));
        scp.setMaximumSize(new Dimension(300, 200));
        scp.setPreferredSize(new Dimension(300, 200));
        scp.setSize(new Dimension(300, 200));
        scp.setViewportView(table);
        scp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        table.fixColumnWidth(0, 200);
        table.setNonResizableNorReordable();
        table.getSelectionModel().addListSelectionListener(this);

        // Each row is taken as {id, nome, numero}; other types make the casts throw
        // ClassCastException, and an empty result leaves the table empty.
        Object[][] rows = provider.getAllMedicos();
        Vector medicos = new Vector();
        for(int n = 0; n < rows.length; n++)
            {
            medicos.add(new MedicoColumnizedObject((Integer) rows[n][0], (String) rows[n][1], (String) rows[n][2]));
            }
        model.setValues(medicos);

        okButton = new JButton("OK");
        cancelarButton = new JButton("Cancelar");
        novoButton = new JButton("Novo");
        okButton.addActionListener(this);
        cancelarButton.addActionListener(this);
        novoButton.addActionListener(this);

        nomeText = new JTextField();
        // Both fields stay disabled until a row is selected or Novo is pressed, so nothing can be
        // typed without a target record.
        nomeText.setEnabled(false);
        numeroText = new JTextField();
        numeroText.setEnabled(false);

        GridBagLayout gridbag = new GridBagLayout();
        this.getContentPane().setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(1, 1, 1, 1);

        // The upper panel spans the whole row and takes all extra space (both weights 1), holding
        // the table and the text fields side by side in a 1x2 grid.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new GridLayout(1, 2));
        upperPanel.add(scp);
        JPanel textPanel = new JPanel();
        upperPanel.add(textPanel);
        gridbag.setConstraints(upperPanel, constraints);
        this.getContentPane().add(upperPanel);

        // The buttons share the bottom row with a horizontal weight of 0.3 each; the REMAINDER
        // width on Cancelar ends that row.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0;
        constraints.weightx = .3;
        constraints.gridwidth = 1;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(novoButton, constraints);
        this.getContentPane().add(novoButton);
        gridbag.setConstraints(okButton, constraints);
        this.getContentPane().add(okButton);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(cancelarButton, constraints);
        this.getContentPane().add(cancelarButton);

        // The text panel reuses the same constraints, so fill is still HORIZONTAL from the button
        // row, and REMAINDER width puts each label and field on its own line.
        gridbag = new GridBagLayout();
        textPanel.setLayout(gridbag);
        constraints.weighty = 0;
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        JLabel nomeLabel = new JLabel("Nome");
        gridbag.setConstraints(nomeLabel, constraints);
        textPanel.add(nomeLabel);
        gridbag.setConstraints(nomeText, constraints);
        textPanel.add(nomeText);
        JLabel numeroLabel = new JLabel("Número");
        gridbag.setConstraints(numeroLabel, constraints);
        textPanel.add(numeroLabel);
        gridbag.setConstraints(numeroText, constraints);
        textPanel.add(numeroText);
        // The pad takes all leftover height (weighty 1), which keeps the labels and fields pinned
        // to the top.
        constraints.weighty = 1;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        JPanel pad = new JPanel();
        gridbag.setConstraints(pad, constraints);
        textPanel.add(pad);

        new CopyPasteHandler(nomeText);
        new CopyPasteHandler(numeroText);
        }

    public void actionPerformed(ActionEvent e)
        {
        if (e.getSource().equals(okButton))
            {
            // The dialog closes only when save succeeds; a failed check or save leaves it open
            // with the input kept.
            if (save()) close();
            }
        else if (e.getSource().equals(cancelarButton))
            {
            close();
            }
        if (e.getSource().equals(novoButton))
            {
            // From here on, selection events no longer reach this dialog, so clicking a table row
            // does not overwrite the blank fields being typed.
            table.getSelectionModel().removeListSelectionListener(this);
            nomeText.setText("");
            numeroText.setText("");
            nomeText.setEnabled(true);
            numeroText.setEnabled(true);
            // A null key makes save build a new MedicosData instead of loading one.
            id = null;
            isNew = true;
            }
        }

    public void valueChanged(ListSelectionEvent listSelectionEvent)
        {
        int selected = table.getSelectedRow();
        // A value of -1 arrives when the selection is cleared; the fields then keep their current
        // text.
        if (selected == -1) return;
        MedicoColumnizedObject row = (MedicoColumnizedObject) model.getRowAt(selected);
        // Remembering the key makes save update this doctor rather than insert a new one.
        id = row.getID();
        String nome = (String) row.getValue(0);
        String numero = (String) row.getValue(1);
        nomeText.setText(nome);
        numeroText.setText(numero);
        nomeText.setEnabled(true);
        numeroText.setEnabled(true);
        }

    private void close()
        {
        this.setVisible(false);
        this.dispose();
        }

    public boolean getIsNew()
        {
        return isNew;
        }

    /**
     * Null if the dialog closed after Novo without a successful save or with no selection;
     * otherwise the key of the selected or newly created doctor.
     */
    public Integer getID()
        {
        return id;
        }

    private boolean save()
        {
        // Both values are trimmed, so a name of only spaces counts as empty; the number may be
        // empty and is stored as an empty string.
        String nome = nomeText.getText().trim();
        String numero = numeroText.getText().trim();

        if (nome.length() == 0)
            {
            JOptionPane.showMessageDialog(this, "O Nome não pode ser vazio.", "Erro...",
                    JOptionPane.ERROR_MESSAGE);
            return false;
            }
        try
            {
            MedicosData medico;
            // With a key, the stored entity is loaded and its two fields overwritten; otherwise a
            // fresh entity is built.
            if (id != null)
                {
                medico = (MedicosData) JDO.load(MedicosData.class, id);
                }
            else
                {
                medico = new MedicosData();
                }
            medico.set("nome", nome);
            medico.set("numero_cedula", numero);
            medico.save();
            // For a new record, the key is read back from the saved entity's "id" field so that
            // getID can report it.
            if (id == null) id = (Integer) medico.get("id");
            return true;
            }
        catch (Exception ex)
            {
            // Any load or save failure is shown to the user and returns false, which keeps the
            // dialog open.
            DialogException.showExceptionMessage(ex, "Erro a gravar...", false);
            return false;
            }
        }
    }
