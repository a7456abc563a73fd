/*
 * Lets a user load the ECDs and consultations scheduled for a date, filtered by prestador, and
 * register each attendance outcome through action list panels. setupComponents wires the date
 * picker, the prestador combo, three buttons and two tabs, then fills the combo and loads today's
 * date. carregar reads the selected date and prestador, builds sorted Presenca arrays for both
 * tabs and keeps the ECD one in ECDS. imprimirAuxiliares turns ECDS into an XML list of pending
 * ECDs per person, transforms it into FO with an XSL template and prints it. Database reads run
 * synchronously inside the button handlers.
 */
package pelverex.medicina.presencas;

import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.tracker.TrackableWindow;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.calendar.JCalendarPanel;
import com.evolute.utils.ui.panel.multipleactionlist.MultipleActionListPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import pelverex.clientes.ClientesDataProvider;
import pelverex.medicina.MedicinaDataProvider;
import pelverex.medicina.prestadores.PrestadoresDataProvider;
import pelverex.ui.PELVEREXFrame;
import pelverex.util.fop.FOPCreator;
import pelverex.util.fop.FOPPrinter;

public class RegistarPresencasWindow extends PELVEREXFrame implements ActionListener, TrackableWindow {
    
    /**
     * Classpath resource, loaded with getClass().getResourceAsStream, that turns the presence XML
     * into FO.
     */
    protected static final String PRINT_TEMPLATE = "/pelverex/medicina/presencas/auxiliares.xsl";
    
    /**
     * Short date style in the Portugal locale; formats the date placed in each presenca element.
     */
    protected static final DateFormat D_F =
            DateFormat.getDateInstance(DateFormat.SHORT, new Locale("pt", "PT"));
    
    /**
     * Negative sentinel ids for the two fixed combo entries. carregar recognizes those entries by
     * equals on the objects below, not by these ids.
     */
    protected static final Integer PRESTADOR_ID_PELVEREX = new Integer(-1);
    protected static final Integer PRESTADOR_ID_TODOS = new Integer(-2);
    
    protected static final IDObject PRESTADOR_PELVEREX = new MappableObject(PRESTADOR_ID_PELVEREX, "PELVEREX");
    protected static final IDObject PRESTADOR_TODOS = new MappableObject(PRESTADOR_ID_TODOS, "Todos");
    
    protected JCalendarPanel dataPanel;
    protected JButton carregarButton;
    
    protected JComboBox prestadoresCombo;
    protected JButton recarregarPrestadoresButton;
    
    protected JButton imprimirAuxiliaresButton;
    
    protected JScrollPane listECDsScroll;
    protected JScrollPane listConsultasScroll;
    
    protected MultipleActionListPanel listECDsPanel;
    protected MultipleActionListPanel listConsultasPanel;
    
    /**
     * Fetched in field initializers, which run before the constructor body, so they are ready when
     * setupComponents triggers the first load.
     */
    protected MedicinaDataProvider provider = MedicinaDataProvider.getProvider();
    protected PrestadoresDataProvider prestadoresProvider = PrestadoresDataProvider.getProvider();
    
    /**
     * The last ECD list carregar built, filtered and sorted. It stays null until a load gets past
     * the ECD part, and imprimirAuxiliares prints only from it.
     */
    protected Presenca[] ECDS;
    
    public RegistarPresencasWindow() throws Exception {
        
        super();
        
        setupComponents();
        
    }
    
    private void setupComponents() {
        
        setTitle("Presenças");
        setSize(1000, 700);
        
        JLabel dataLabel = new JLabel("Data");
        dataPanel = new JCalendarPanel(this);
        
        carregarButton = new JButton("Carregar");
        carregarButton.addActionListener(this);
        
        JLabel prestadoresLabel = new JLabel("Prestador");
        prestadoresCombo = new JComboBox();
        recarregarPrestadoresButton = new JButton("Recarregar Prestadores");
        recarregarPrestadoresButton.addActionListener(this);
        
        imprimirAuxiliaresButton = new JButton("Imprimir");
        imprimirAuxiliaresButton.addActionListener(this);
                
        
        // One factory per outcome code; the same instances are shared by both list panels.
        PresencasActionFactory realizouFactory = new PresencasActionFactory(PresencasActionFactory.REALIZOU);
        PresencasActionFactory realizouParcialmenteFactory = new PresencasActionFactory(PresencasActionFactory.REALIZOU_PARCIALMENTE);
        
        PresencasActionFactory trabalhadorDesmarcouFactory = new PresencasActionFactory(PresencasActionFactory.TRABALHADOR_DESMARCOU);
        PresencasActionFactory shstDesmarcouFactory = new PresencasActionFactory(PresencasActionFactory.SHST_DESMARCOU);
        
        PresencasActionFactory faltouFactory = new PresencasActionFactory(PresencasActionFactory.FALTOU);
        
                
        getContentPane().setLayout(new BorderLayout(5, 5));
        
        JPanel upperPanel = new JPanel();
        getContentPane().add(upperPanel, BorderLayout.NORTH);  
        
        JTabbedPane tabbedPane = new JTabbedPane();
        getContentPane().add(tabbedPane, BorderLayout.CENTER);          
        
        // ECDs get all five outcomes, including partial realization; the first array passed is
        // empty.
        listECDsPanel = new MultipleActionListPanel(
                new PresencasActionFactory[] {},
                new PresencasActionFactory[] {
                    realizouFactory,
                    realizouParcialmenteFactory,
                    trabalhadorDesmarcouFactory,
                    shstDesmarcouFactory,
                    faltouFactory
        });
        listECDsScroll = new JScrollPane(listECDsPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Consultas offer four outcomes, without partial realization.
        listConsultasPanel = new MultipleActionListPanel(
                                    new PresencasActionFactory[] {},
                new PresencasActionFactory[] {
                    realizouFactory,
                    trabalhadorDesmarcouFactory,
                    shstDesmarcouFactory,
                    faltouFactory
        });
        listConsultasScroll = new JScrollPane(listConsultasPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                
        tabbedPane.add("ECDs", listECDsScroll);
        tabbedPane.add("Consultas", listConsultasScroll);
        
        upperPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        upperPanel.add(dataLabel);
        upperPanel.add(dataPanel);
        upperPanel.add(carregarButton);
        
        upperPanel.add(prestadoresLabel);
        upperPanel.add(prestadoresCombo);
        upperPanel.add(recarregarPrestadoresButton);
        
        upperPanel.add(imprimirAuxiliaresButton);
                
        // Closing the window is routed through close(), the same path closeIfPossible uses,
        // instead of the frame's default handling.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
            public void windowOpened(WindowEvent e) {
            }
        });
                
        
        // carregar reads the selected prestador, so the combo is filled before the first load. The
        // first item added, PELVEREX, becomes the default selection.
        dataPanel.setDate(new Date());
        
        recarregarPrestadores();
        carregar();
    }
    
    /**
     * Compares the event source with each button; sources other than these three are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        
        Object source = e.getSource();
        
        if (source.equals(carregarButton)) {
            carregar();
        }
        else
        if (source.equals(recarregarPrestadoresButton)) {
            recarregarPrestadores();
        }
        
        else
        if (source.equals(imprimirAuxiliaresButton)) {
            imprimirAuxiliares();
        }
        
    }
    
    public void refresh() {
    }
    
    public void open() {
        setVisible(true);
    }
    
    /**
     * Hiding and disposing are queued with invokeLater, so they run after the current event
     * finishes.
     */
    public void close() {
                
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                    setVisible(false);
                    dispose();
                    }
                });   
        
    }
    
    /**
     * Always closes and always reports success to the caller.
     */
    public boolean closeIfPossible() {
        
        close();
        return true;
        
    }
    
    /**
     * Both lists are built the same way. Each row holds, in order, id, nome, nomePlain, empresa,
     * tipo and prestador id. Rows failing the prestador filter are dropped, and the rest are
     * sorted by nomePlain and shown.
     */
    protected void carregar() {
        
        // Cleared first, so a load that fails before the ECD list is built leaves nothing to
        // print.
        ECDS = null;
        
        IDObject prestador = (IDObject)prestadoresCombo.getSelectedItem();
        boolean filtrar = true;
        Integer prestadorID = null;
        
        // "Todos" shows every marcacao; "PELVEREX", or no selection, keeps only those without
        // prestador
        if (PRESTADOR_TODOS.equals(prestador)) {
            filtrar = false;
        } else if (prestador != null && !PRESTADOR_PELVEREX.equals(prestador)) {
            prestadorID = prestador.getID();
        }
        
        try {            
                    
            Date data = dataPanel.getDate();
            
            Object[][] ecdsArray = provider.getListaECDsByData(data);
            List<Presenca> ecds = new Vector<Presenca>();            
            
            for (int n=0; n<ecdsArray.length; n++) {
                
                Integer id = (Integer)ecdsArray[n][0];
                String nome = (String)ecdsArray[n][1];
                String nomePlain = (String)ecdsArray[n][2];
                String empresa = (String)ecdsArray[n][3];
                // Column 4 is unboxed into an int, so a null tipo throws NullPointerException and
                // lands in the catch below; it is boxed again for Presenca.
                int tipo = (Integer)ecdsArray[n][4];
                Integer prestadorMarcacao = (Integer)ecdsArray[n][5];
                
                if (!filtrar ||
                        (prestadorID==null ? 
                            prestadorMarcacao==null :
                            prestadorID.equals(prestadorMarcacao) )) {
                    ecds.add(new Presenca(id, nome, nomePlain, empresa, tipo));
                }
                
                
            }
            
            // Sorting uses Presenca.compareTo, so the order follows nomePlain.
            Collections.sort(ecds);
            
            // The ECD array is kept for printing; the consultas array is only passed to its panel.
            ECDS = ecds.toArray(new Presenca[ecds.size()]);
            
            listECDsPanel.showList(ECDS);
            listECDsScroll.setViewportView(listECDsPanel);
            
            // The same per-date query, but for consultations; its columns and filter match the ECD
            // loop above.
            Object[][] consultasArray = provider.getListaConsultasByData(data);
            List<Presenca> consultas = new Vector<Presenca>();            
            
            for (int n=0; n<consultasArray.length; n++) {
                
                Integer id = (Integer)consultasArray[n][0];
                String nome = (String)consultasArray[n][1];
                String nomePlain = (String)consultasArray[n][2];
                String empresa = (String)consultasArray[n][3];
                int tipo = (Integer)consultasArray[n][4];
                Integer prestadorMarcacao = (Integer)consultasArray[n][5];
                
                if (!filtrar ||
                        (prestadorID==null ? 
                            prestadorMarcacao==null :
                            prestadorID.equals(prestadorMarcacao) )) {
                    consultas.add(new Presenca(id, nome, nomePlain, empresa, tipo));
                }
                
            }
            
            Collections.sort(consultas);            
            
            listConsultasPanel.showList(consultas.toArray(new Presenca[consultas.size()]));
            listConsultasScroll.setViewportView(listConsultasPanel);
            
        } catch (Exception ex) {        
            // Any failure in either query or conversion shows one error dialog. The ECD tab may
            // already show new data if only the consultas part failed.
            DialogException.showExceptionMessage(ex, "Erro a carregar dados", true);
        }
        
    }
    
    /**
     * Fills the combo with the two fixed entries first, then with the active prestadores in the
     * order the provider returns them.
     */
    protected void recarregarPrestadores() {
        
        try {

            IDObject[] prestadores = prestadoresProvider.getPrestadoresActivos();

            // Items are cleared only after getPrestadoresActivos succeeds, so a failed fetch keeps
            // the previous list.
            prestadoresCombo.removeAllItems();
            prestadoresCombo.addItem(PRESTADOR_PELVEREX);
            prestadoresCombo.addItem(PRESTADOR_TODOS);

            for (int n=0; n<prestadores.length; n++) {
                prestadoresCombo.addItem(prestadores[n]);
            }

        } catch (Exception ex) {
            DialogException.showExceptionMessage(ex, "Erro a carregar prestadores", true);
        }
                
    }
    
    /**
     * Builds one presenca element per loaded ECD, holding the worker, the company, the date and
     * the valid ECDs not yet recorded as done. It then goes from XML to FO through the template,
     * and from FO to the printer.
     */
    protected void imprimirAuxiliares() {
        
        try {
            
            Date data = dataPanel.getDate();
            
            // If nothing is loaded, the list is empty or there is no date, the method ends
            // silently, without a message.
            if ((ECDS==null) || (data==null) || (ECDS.length==0)) return;
            
            ClientesDataProvider clientesProvider = ClientesDataProvider.getProvider();
            MedicinaDataProvider medicinaProvider = MedicinaDataProvider.getProvider();
                        
            // Formatted once and repeated in every presenca element.
            String dataStr = D_F.format(data);
        
            
            Element rootElement = new Element("lista-presencas");
            
            for (int n=0; n<ECDS.length; n++) {
                
                Element presencaElement = new Element("presenca");
                
                Element trabalhadorElement = new Element("trabalhador");
                trabalhadorElement.setText(ECDS[n].getNome());
                presencaElement.addContent(trabalhadorElement);
                
                Element empresaElement = new Element("empresa");
                empresaElement.setText(ECDS[n].getNomeEmpresa());
                presencaElement.addContent(empresaElement);
                
                Element dataElement = new Element("data");
                dataElement.setText(dataStr);
                presencaElement.addContent(dataElement);
                
                // Three lookups per ECD: the worker id from the marcacao id, the company id from
                // the worker, and the details already recorded for the marcacao.
                Integer trabalhadorID = medicinaProvider.getTrabalhadorIDByMarcacaoID(ECDS[n].getID());
                Integer empresaID = clientesProvider.getEmpresaIDByTrabalhadorID(trabalhadorID);
                
                Integer[] realizados = medicinaProvider.getDetalhesRealizadosForEstadosMarcacao(ECDS[n].getID());
                
                Vector realizadosVector = new Vector();
                realizadosVector.addAll(Arrays.asList(realizados));
                
                // Valid details depend on both the company and worker ids found above.
                IDObject[] validos = medicinaProvider.getDetalhesValidosTrabalhador(empresaID, trabalhadorID);
                
                // list only the ECDs still to be done
                for (int v=0; v<validos.length; v++) {
                    
                    Integer id = validos[v].getID();
                
                    // Example: valid ids 10, 11 and 12, with 11 already recorded, produce ecd
                    // elements for 10 and 12, each with that valid object's toString as text.
                    if (!realizadosVector.contains(id)) {
                        
                        Element ecdElement = new Element("ecd");
                        ecdElement.setText( validos[v].toString() );
                        
                        presencaElement.addContent(ecdElement);
                    }
                    
                }
                
                rootElement.addContent(presencaElement);
                
            }
            
            Document doc = new Document(rootElement);
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The document is serialized to bytes so it can be read back as the input stream the
            // FO creator takes.
            new XMLOutputter().output(doc, baos);
            
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FOPCreator creator = FOPCreator.getFOPCreator();            
            
            InputStream xmlIn = new ByteArrayInputStream(baos.toByteArray());
            // The template is read from the classpath on each print; the resulting FO bytes are
            // collected in out.
            creator.createFOfromXML(xmlIn, getClass().getResourceAsStream(PRINT_TEMPLATE), out);
            
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray()); 
            
            
            Hashtable printOptions = new Hashtable();
            // Printing uses an empty options table.
            FOPPrinter.getFOPPrinter().printFO(in, true, true, printOptions);
            
        } catch (Exception ex) {        
            // Failures in the lookups, the XML, FO creation or printing all end here with one
            // error dialog.
            DialogException.showExceptionMessage(ex, "Erro a imprimir", true);
        }
        
    }
    
}
