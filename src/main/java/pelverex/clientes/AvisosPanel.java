/*
 * Shows the day's warnings for companies, establishments and workers as three bordered groups of
 * rows inside a scroll pane, with a button on each row that handles that warning. refresh loads
 * the three row arrays from FichaDataProvider once, and setupComponents then builds the rows.
 * buttonHash and buttonTypeHash link each button to its warning id and its kind (2 company, 1
 * establishment, 0 worker). A press runs actionPerformed, which loads the warning through the
 * shared data provider, may save a copy dated on the event day, deletes the warning and opens the
 * matching window from the tracker, so setTracker must be called before any button is used.
 */
package pelverex.clientes;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.ui.DialogException;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import shst.clientes.AvisosPanelInterface;
import shst.clientes.ClientesWindow;

import pelverex.FichaDataProvider;
import pelverex.PELVEREXTracker;
import pelverex.data.outer.AvisosData;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.TrabalhadoresData;

public class AvisosPanel extends JPanel implements ActionListener, ControllableComponent<Object>,AvisosPanelInterface {

    private static final long serialVersionUID = 1L;
    /**
     * Short, locale-dependent date style used to print event dates in the descriptions.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Object data provider taken from the named singleton; actionPerformed uses it to load a
     * warning by id.
     */
    private ProviderInterface JDO;
    private FichaDataProvider provider;
    private PELVEREXTracker tracker;
    private JPanel empresaPanel;
    private JPanel estabelecimentosPanel;
    private JPanel trabalhadoresPanel;
    /**
     * Rows from the provider. Column 0 is the warning id, 1 the event date, 2 the description text
     * and 3 the company name; the other columns differ by kind, as setupComponents reads them.
     */
    private Object[][] avisosEmpresa;
    private Object[][] avisosEstabelecimento;
    private Object[][] avisosTrabalhador;
    /**
     * Set before loading, so refresh builds the components at most once per panel.
     */
    private boolean refreshed = false;
    /**
     * Maps each button not yet pressed to its warning id; actionPerformed removes the entry, so a
     * second press on the same button does nothing.
     */
    private Hashtable buttonHash = new Hashtable();
    /**
     * Maps each button to its warning kind (0 worker, 1 establishment, 2 company) for
     * setEnabled(boolean, int); entries are never removed.
     */
    private Hashtable buttonTypeHash = new Hashtable();

    /**
     * Only fetches the data provider; the visible components are built later by refresh.
     */
    public AvisosPanel() throws Exception {
        JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
    }

    /**
     * Builds the three groups from the arrays loaded by refresh, which must be filled before this
     * runs. One GridBagConstraints object is reused across all rows, so each row resets gridx,
     * weightx, gridwidth and gridheight for its button and again for its labels.
     */
    private void setupComponents() {
        empresaPanel = new JPanel();
        empresaPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0f,
                0f, 0f, 0f), 1), "Empresas"));

        // One grid row per warning. With no warnings the row count is 0, which GridLayout accepts
        // because the column count is 1.
        empresaPanel.setLayout(new GridLayout(avisosEmpresa.length, 1));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(1, 1, 1, 1);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0;
        for (int n = 0; n < avisosEmpresa.length; n++) {
            JPanel pan = new JPanel();
            GridBagLayout gridbag = new GridBagLayout();
            pan.setBorder(BorderFactory.createLineBorder(Color.black, 1));
            pan.setLayout(gridbag);
            //BOTAO TRATAR

            constraints.gridheight = GridBagConstraints.REMAINDER;
            // Together with the REMAINDER height set just above, this puts the button in column 0
            // and lets it span every label line of its row panel.
            constraints.gridx = 0;
            constraints.weightx = 0;
            constraints.gridwidth = 1;

            JButton tratarButton = new JButton("Tratar");
            gridbag.setConstraints(tratarButton, constraints);
            pan.add(tratarButton);
            buttonHash.put(tratarButton, avisosEmpresa[n][0]);
            buttonTypeHash.put(tratarButton, new Integer(2));
            tratarButton.addActionListener(this);
            //EMPRESA
            constraints.gridx = 1;
            // Labels sit in column 1 and take the spare width. gridwidth REMAINDER ends the grid
            // row after each label, so every label lands on its own line beside the button.
            constraints.weightx = 1;
            constraints.gridheight = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;

            // Column 3 is the company name; the empty-string prefix turns a null into the text
            // "null" instead of failing.
            JLabel empresaLabel = new JLabel("" + avisosEmpresa[n][3]);
            gridbag.setConstraints(empresaLabel, constraints);
            pan.add(empresaLabel);

            //DESCRICAO
            constraints.weightx = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            JLabel descricaoLabel = criarDescricao(avisosEmpresa[n]);
            gridbag.setConstraints(descricaoLabel, constraints);
            pan.add(descricaoLabel);

            empresaPanel.add(pan);
        }
        estabelecimentosPanel = new JPanel();
        estabelecimentosPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0f,
                0f, 0f, 0f), 1), "Estabelecimentos"));

        estabelecimentosPanel.setLayout(new GridLayout(avisosEstabelecimento.length, 1));
        for (int n = 0; n < avisosEstabelecimento.length; n++) {
            // Establishment rows keep the warning date in column 5 and the establishment name in
            // column 4.
            Date dataAviso = (Date) avisosEstabelecimento[n][5];
            Date dataEvento = (Date) avisosEstabelecimento[n][1];
            Calendar calAviso = Calendar.getInstance();
            calAviso.setTime(dataAviso);
            Calendar calEvento = Calendar.getInstance();
            calEvento.setTime(dataEvento);
            // True when the warning date and the event date fall on the same calendar day; year,
            // month and day are compared, so the times are ignored. For example, a warning at
            // 10:00 and an event at 18:00 on the same day give true.
            boolean mesmoDia = calAviso.get(Calendar.YEAR) == calEvento.get(Calendar.YEAR)
                    && calAviso.get(Calendar.MONTH) == calEvento.get(Calendar.MONTH)
                    && calAviso.get(Calendar.DAY_OF_MONTH) == calEvento.get(Calendar.DAY_OF_MONTH);

            JPanel pan = new JPanel();
            GridBagLayout gridbag = new GridBagLayout();
            pan.setBorder(BorderFactory.createLineBorder(Color.black, 1));
            pan.setLayout(gridbag);
            //BOTAO CONFIRMAR

            constraints.gridheight = GridBagConstraints.REMAINDER;
            constraints.gridx = 0;
            constraints.weightx = 0;
            constraints.gridwidth = 1;

            // Same-day warnings read "Confirmar" and others read "Marcar"; actionPerformed handles
            // both the same way.
            JButton tratarButton = new JButton(mesmoDia ? "Confirmar" : "Marcar");
            gridbag.setConstraints(tratarButton, constraints);
            pan.add(tratarButton);
            buttonHash.put(tratarButton, avisosEstabelecimento[n][0]);
            // Kind 1 marks an establishment warning.
            buttonTypeHash.put(tratarButton, new Integer(1));
            tratarButton.addActionListener(this);
            //EMPRESA
            constraints.gridx = 1;
            constraints.weightx = 1;
            constraints.gridheight = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;

            JLabel empresaLabel = new JLabel("" + avisosEstabelecimento[n][3]);
            gridbag.setConstraints(empresaLabel, constraints);
            pan.add(empresaLabel);
            //ESTABELECIMENTO
            JLabel estabelecimentoLabel = new JLabel("" + avisosEstabelecimento[n][4]);
            gridbag.setConstraints(estabelecimentoLabel, constraints);
            pan.add(estabelecimentoLabel);
            //DESCRICAO
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            JLabel descricaoLabel = criarDescricao(avisosEstabelecimento[n]);
            gridbag.setConstraints(descricaoLabel, constraints);
            pan.add(descricaoLabel);

            estabelecimentosPanel.add(pan);
        }

        trabalhadoresPanel = new JPanel();
        trabalhadoresPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0f,
                0f, 0f, 0f), 1), "Trabalhadores"));

        trabalhadoresPanel.setLayout(new GridLayout(avisosTrabalhador.length, 1));
        for (int n = 0; n < avisosTrabalhador.length; n++) {
            // Worker rows move the warning date to column 6, since column 5 holds the worker name.
            Date dataAviso = (Date) avisosTrabalhador[n][6];
            Date dataEvento = (Date) avisosTrabalhador[n][1];
            Calendar calAviso = Calendar.getInstance();
            calAviso.setTime(dataAviso);
            Calendar calEvento = Calendar.getInstance();
            calEvento.setTime(dataEvento);
            boolean mesmoDia = calAviso.get(Calendar.YEAR) == calEvento.get(Calendar.YEAR)
                    && calAviso.get(Calendar.MONTH) == calEvento.get(Calendar.MONTH)
                    && calAviso.get(Calendar.DAY_OF_MONTH) == calEvento.get(Calendar.DAY_OF_MONTH);

            JPanel pan = new JPanel();
            GridBagLayout gridbag = new GridBagLayout();
            pan.setBorder(BorderFactory.createLineBorder(Color.black, 1));
            pan.setLayout(gridbag);
            //BOTAO CONFIRMAR

            constraints.gridheight = GridBagConstraints.REMAINDER;
            constraints.gridx = 0;
            constraints.weightx = 0;
            constraints.gridwidth = 1;

            JButton tratarButton = new JButton(mesmoDia ? "Confirmar" : "Marcar");
            gridbag.setConstraints(tratarButton, constraints);
            pan.add(tratarButton);
            buttonHash.put(tratarButton, avisosTrabalhador[n][0]);
            // Kind 0 marks a worker warning.
            buttonTypeHash.put(tratarButton, new Integer(0));
            tratarButton.addActionListener(this);
            //EMPRESA
            constraints.gridx = 1;
            constraints.weightx = 1;
            constraints.gridheight = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;

            JLabel empresaLabel = new JLabel("" + avisosTrabalhador[n][3]);
            gridbag.setConstraints(empresaLabel, constraints);
            pan.add(empresaLabel);
            //ESTABELECIMENTO
            JLabel estabelecimentoLabel = new JLabel("" + avisosTrabalhador[n][4]);
            gridbag.setConstraints(estabelecimentoLabel, constraints);
            pan.add(estabelecimentoLabel);
            //TRABALHADOR
            JLabel trabalhadorLabel = new JLabel("" + avisosTrabalhador[n][5]);
            gridbag.setConstraints(trabalhadorLabel, constraints);
            pan.add(trabalhadorLabel);
            //DESCRICAO
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            JLabel descricaoLabel = criarDescricao(avisosTrabalhador[n]);
            gridbag.setConstraints(descricaoLabel, constraints);
            pan.add(descricaoLabel);

            trabalhadoresPanel.add(pan);
        }

        JScrollPane scp = new JScrollPane();

        // Single-cell layout, so the scroll pane fills the whole panel.
        setLayout(new GridLayout(1, 1));
        add(scp);
        JPanel contentPanel = new JPanel();
        scp.setViewportView(contentPanel);
        GridBagLayout gridbag = new GridBagLayout();
        contentPanel.setLayout(gridbag);

        // Fresh constraints for the outer stack: each group takes the full width and its own row.
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(1, 1, 1, 1);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1;
        constraints.gridheight = 1;
        constraints.weighty = 0;

        // Empty groups are left out; the groups appear in the order companies, workers,
        // establishments.
        if (avisosEmpresa.length > 0) {
            gridbag.setConstraints(empresaPanel, constraints);
            contentPanel.add(empresaPanel);
        }
        
        if (avisosTrabalhador.length > 0) {
            gridbag.setConstraints(trabalhadoresPanel, constraints);
            contentPanel.add(trabalhadoresPanel);
        }
        
        if (avisosEstabelecimento.length > 0) {
            gridbag.setConstraints(estabelecimentosPanel, constraints);
            contentPanel.add(estabelecimentosPanel);
        }
    }

    /**
     * Runs only once per panel. A failed load is shown and leaves the flag clear, so a later call
     * (the next login) tries again.
     */
    public void refresh() {
        if (this.refreshed) {
            return;
        }
        this.refreshed = true;
        try {
            this.provider = FichaDataProvider.getProvider();

            // Each query gets the current date and time. If any of the three fails, nothing is
            // built and the next call loads all three again.
            this.avisosEmpresa = provider.getAvisosEmpresaByDate(new Date());
            this.avisosEstabelecimento = provider.getAvisosEstabelecimentoByDate(new Date());
            this.avisosTrabalhador = provider.getAvisosTrabalhadorByDate(new Date());
        } catch (Exception ex) {
            this.refreshed = false;
            DialogException.showExceptionMessage(ex, "Erro a carregar os avisos", true);
            return;
        }
        // Reached only when all three arrays have loaded.
        setupComponents();
        setVisible(true);
        repaint();
    }

    /**
     * Adds when the event happens to the description and colours the label. The event date and
     * today are both cut to midnight, so only the day counts. An event two days ago gives "<text>
     * no dia <short date>" in red, one today gives "<text> hoje" in dark green, and a future one
     * keeps the date with the default colour.
     */
    private JLabel criarDescricao(Object[] aviso) {
        Date dataEvento = (Date) aviso[1];
        String descricao = (String) aviso[2];
        Calendar cal = Calendar.getInstance();
        cal.setTime(dataEvento);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dataEvento = cal.getTime();
        cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date hoje = cal.getTime();
        // True for any day other than today, earlier or later.
        if (hoje.after(dataEvento) || hoje.before(dataEvento)) {
            descricao = descricao + " no dia " + DATE_FORMAT.format(dataEvento);
        } else {
            descricao = descricao + " hoje";
        }
        JLabel descricaoLabel = new JLabel(descricao);
        if (hoje.after(dataEvento)) {
            descricaoLabel.setForeground(Color.red);
        } else if (hoje.equals(dataEvento)) {
            descricaoLabel.setForeground(Color.green.darker());
        }
        return descricaoLabel;
    }

    /**
     * Handles a press on any row button: finds the warning id, reloads the warning, then deletes
     * it and opens the window for its kind.
     */
    public void actionPerformed(ActionEvent e) {
        // The provider is fetched again here if the field is empty.
        if (JDO == null) {
            JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        }
        Object source = e.getSource();

        if (source instanceof JButton) {
            try {
                ((JButton) source).setEnabled(false);
                Integer id = (Integer) buttonHash.get(source);
                // A missing id means this button was already pressed; it stays disabled.
                if (id == null) {
                    return;
                }
                // Removing the entry stops setEnabled from turning this button back on.
                buttonHash.remove(source);

                AvisosData aviso = (AvisosData) JDO.load(AvisosData.class, id);
                if (aviso != null) {
                    Map<String, Object> dataHash = aviso.getHashData();
                    Date dataEvento = (Date) dataHash.get("data_evento");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dataEvento);
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    dataEvento = cal.getTime();
                    cal = Calendar.getInstance();
                    // Today is set to 10:00 while the event is at midnight, so
                    // hoje.before(dataEvento) is true only when the event falls on a later day
                    // than today.
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 10, 0, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    Date hoje = cal.getTime();

                    // For a future event, a copy of the warning is saved with its warning date
                    // moved to the event day, so it shows again on that day after this one is
                    // deleted. Pressed on a Monday for a Wednesday event, the copy gets data_aviso
                    // Wednesday 00:00.
                    if (hoje.before(dataEvento)){
                        AvisosData novoAviso = new AvisosData();
                        novoAviso.setHashData(dataHash);
                        novoAviso.set("data_aviso", dataEvento);
                        novoAviso.save();

                    }

                    // The kind chooses the window to open. A kind other than 0, 1 or 2 leaves the
                    // warning undeleted and opens nothing; a null kind throws into the error
                    // dialog below.
                    Integer tipo = (Integer) aviso.get("tipo");
                    TrabalhadoresData trabalhador;
                    EstabelecimentosData estabelecimento;
                    EmpresasData empresa;
                    switch (tipo.intValue()) {
                        case 0:
                            // The worker, establishment and company are read from the warning
                            // before it is deleted; the medicine window is then shown and pointed
                            // at their three ids.
                            trabalhador = aviso.toTrabalhador_id();
                            estabelecimento = trabalhador.toEstabelecimento_id();
                            empresa = estabelecimento.toEmpresa_id();
                            aviso.delete();
                            tracker.getMedicinaWindow().setVisible(true);
                            tracker.getMedicinaWindow().setEmpresaAndEstabelecimentoAndTrabalhador(
                                    (Integer) empresa.get("id"), (Integer) estabelecimento.get("id"), (Integer) trabalhador.get("id"));
                            break;
                        case 1:
                            // The establishment and its company are read before the delete; the
                            // hygiene window then opens on their ids.
                            estabelecimento = aviso.toEstabelecimento_id();
                            empresa = estabelecimento.toEmpresa_id();
                            aviso.delete();
                            tracker.getHigieneWindow().setVisible(true);
                            tracker.getHigieneWindow().setEmpresaAndEstabelecimento(
                                    (Integer) empresa.get("id"), (Integer) estabelecimento.get("id"));
                            break;
                        case 2:
                            // The clients window receives the company object itself rather than
                            // its id.
                            empresa = aviso.toEmpresa_id();
                            aviso.delete();
                            ClientesWindow clientesWindow = tracker.getClientesWindow();
                            clientesWindow.setVisible(true);
                            clientesWindow.setJDOObject(empresa);
                            break;
                    }
                    System.out.println("delete aviso");

                } else {
                    // The id no longer loads, which is reported to the user as already handled.
                    JOptionPane.showMessageDialog(null, "Este aviso já foi tratado.", "Já tratado", JOptionPane.WARNING_MESSAGE);
                }
            } catch (Exception ex) {
                // Any failure, including a tracker not yet set, is shown in a dialog; the button
                // stays disabled and out of buttonHash.
                DialogException.showExceptionMessage(ex, "Erro a limpar o aviso", true);
            }
        }

    }

    /**
     * Empty: the panel is filled only through refresh.
     */
    public void clear() {
    }

    public void fill(Object value) {
    }

    /**
     * There is nothing to save, so this always returns null.
     */
    public Object save() {
        return null;

    }

    /**
     * Toggles only the buttons still in buttonHash, so pressed buttons stay disabled; the panel's
     * own enabled state is left unchanged.
     */
    public void setEnabled(boolean enable) {
        Set buttonSet = buttonHash.keySet();
        JButton[] buttons = (JButton[]) buttonSet.toArray(new JButton[0]);
        for (int n = 0; n < buttons.length; n++) {
            buttons[n].setEnabled(enable);
        }
    }
    
    /**
     * Same as setEnabled(boolean), limited to buttons whose stored kind equals type (0 worker, 1
     * establishment, 2 company).
     */
    public void setEnabled(boolean enable, int type){
         Set buttonSet = buttonHash.keySet();
        JButton[] buttons = (JButton[]) buttonSet.toArray(new JButton[0]);
        for (int n = 0; n < buttons.length; n++) {
            Integer buttonType = (Integer)buttonTypeHash.get(buttons[n]);
            if (buttonType.intValue()==type){
            buttons[n].setEnabled(enable);}
        }
    }

    /**
     * actionPerformed needs the tracker to open the medicine, hygiene and clients windows.
     */
    public void setTracker(PELVEREXTracker tracker) {
        this.tracker = tracker;
    }
}
