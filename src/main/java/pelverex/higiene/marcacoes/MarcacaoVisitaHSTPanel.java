/*
 * Provides a form for viewing and editing one MarcacoesEstabelecimentoData record: visit date,
 * external report date, technician, senior technician, status and observations. The constructor
 * builds the widgets, registers each editing widget under a property key in one shared table, then
 * lays them out. fill, save, clear and setEnabled all work through that table via
 * ComponentController. The record kept by fill is reused by save until clear drops it.
 */
package pelverex.higiene.marcacoes;

import com.evolute.swing.component.EvoDatePicker;
import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.dataui.ComponentController;
import com.evolute.utils.dataui.ComponentsHashtable;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.dataui.DataClassAware;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.SQLExecuter;
import com.evolute.utils.ui.panel.RadioButtonFixedPanel;
import com.evolute.utils.ui.text.StateTextArea;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelverex.data.outer.MarcacoesEstabelecimentoData;

public class MarcacaoVisitaHSTPanel extends JPanel implements DataClassAware<MarcacoesEstabelecimentoData>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set by fill and written back into by save, so edits update that same instance; null before
	 * any fill and after clear.
	 */
	private MarcacoesEstabelecimentoData marcacaoEstabelecimentosData;
	/**
	 * Shared by fill, save, clear and setEnabled; a widget not registered here is never read,
	 * written, cleared or toggled by them.
	 */
	private final ComponentsHashtable components = new ComponentsHashtable();
	private final JLabel dataLabel = new JLabel("Data da visita", JLabel.RIGHT);
	private final EvoDatePicker dataPanel = new EvoDatePicker();
	private final JButton emailButton = new JButton("Enviar Email"); 
	
	private final JLabel dataFichaLabel = new JLabel("Data do Relatório(externo)", JLabel.RIGHT);
	private final EvoDatePicker dataFichaPanel = new EvoDatePicker();
	
	private final JLabel tecnicoLabel = new JLabel("Técnico", JLabel.RIGHT);
	private final JLabel tecnicoSuperiorLabel = new JLabel("Técnico Superior", JLabel.RIGHT);
	private final JComboBox tecnicoList = new JComboBox();
	private final JComboBox tecnicoSuperiorList = new JComboBox();
	private RadioButtonFixedPanel estadoList;
	
	private final JScrollPane observacoesTextScroll = new JScrollPane();
	private final StateTextArea observacoesText = new StateTextArea();
	
	/**
	 * Shared executer of the default DBManager, or null when no manager is registered under that
	 * singleton key, so the panel still builds without a database.
	 */
	protected final SQLExecuter EXECUTER;
	
	public MarcacaoVisitaHSTPanel() throws Exception
	{
		super();
		DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
		if (dbm != null)
			EXECUTER = (SQLExecuter) dbm.getSharedExecuter(this);
		else 
			EXECUTER = null;
		
		// estadoList is only created inside setupComponents, so that call must come before the two
		// steps that register and add it.
		setupComponents();
		setupComponentsHashtable();
		place();
	}
	
	public void setupComponents() throws Exception
	{
		// Each combo starts with one blank entry keyed -1, selected, meaning no technician chosen;
		// nothing else is added to the combos here.
		tecnicoList.addItem(new MappableObject(new Integer(-1), ""));
		tecnicoList.setSelectedIndex(0);
		tecnicoSuperiorList.addItem(new MappableObject(new Integer(-1), ""));
		tecnicoSuperiorList.setSelectedIndex(0);
		// The status codes offered are 0, 2, 3 and 4; no option carries code 1.
		IDObject[] estadoListOptions = new IDObject[4];
		estadoListOptions[0] = new MappableObject(new Integer(0),"Por realizar");
		estadoListOptions[1] = new MappableObject(new Integer(2),"Realizada");
		estadoListOptions[2] = new MappableObject(new Integer(3),"Desmarcada pela empresa");
		estadoListOptions[3] = new MappableObject(new Integer(4),"Desmarcada pela PELVEREX");
		
		estadoList = new RadioButtonFixedPanel(estadoListOptions,6,1,1,false,null);		
		estadoList.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Estado"));
		
		// Word wrapping with the horizontal bar disabled keeps long text inside the panel width;
		// five rows are shown before the vertical bar appears.
		observacoesText.setLineWrap(true);
		observacoesText.setWrapStyleWord(true);
		observacoesText.setRows(5);
		observacoesTextScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		observacoesTextScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		observacoesTextScroll.setViewportView(observacoesText);
	}
	
	public void place ()
	{
		// Columns 0 and 3 take the spare width as margins, and only the last row (observations)
		// takes its preferred height.
		TableLayout layout = new TableLayout(new double[] {TableLayout.FILL,TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.FILL}, 
											new double[] {TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.MINIMUM,
													TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.PREFERRED});
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
		
		// Labels go in column 1 and inputs in column 2; the email button sits under the visit date
		// picker in row 1, with no label beside it.
		add(dataLabel,new TableLayoutConstraints(1,0));
		add(dataPanel,new TableLayoutConstraints(2,0));
		add(emailButton,new TableLayoutConstraints(2,1));
		
		add(dataFichaLabel,new TableLayoutConstraints(1,2));
		add(dataFichaPanel,new TableLayoutConstraints(2,2));
		
		add(tecnicoLabel,new TableLayoutConstraints(1,3));
		add(tecnicoList,new TableLayoutConstraints(2,3));
		add(tecnicoSuperiorLabel,new TableLayoutConstraints(1,4));
		add(tecnicoSuperiorList,new TableLayoutConstraints(2,4));
		// Status and observations span both middle columns, so they are as wide as a label plus
		// its input.
		add(estadoList,new TableLayoutConstraints(1,5,2,5));
		
		// The titled BorderLayout panel lets the scroll pane fill the whole bordered area.
		JPanel panel = new JPanel (new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Observações"));
		panel.add(observacoesTextScroll);
		add(panel,new TableLayoutConstraints(1,6,2,6));
	}	
	
	private void setupComponentsHashtable ()
	{
		// Each key names the data object's value bound to that widget; changing a key changes
		// which value the widget fills and saves.
		components.putComponent("data",(ControllableComponent) dataPanel);
		components.putComponent("data_relatorio",(ControllableComponent) dataFichaPanel);
		components.putComponent("tecnico_hst",tecnicoList);
		components.putComponent("tecnico_superior_hst",tecnicoSuperiorList);
		components.putComponent("estado",(ControllableComponent) estadoList);
		components.putComponent("observacoes",observacoesText);
	}
	
	
	/**
	 * Keeps the given object so that a later save writes the edits into it rather than into a new
	 * instance.
	 */
	public void fill(MarcacoesEstabelecimentoData toFill) 
	{
		marcacaoEstabelecimentosData = toFill;
		ComponentController.fillFrom(marcacaoEstabelecimentosData,components);
	}

	
	public MarcacoesEstabelecimentoData save() 
	{
		// With no record held (never filled, or cleared), save creates a new one, so it never
		// passes null to saveTo.
		if (marcacaoEstabelecimentosData == null)
		{
			marcacaoEstabelecimentosData = new MarcacoesEstabelecimentoData();
		}
		return (MarcacoesEstabelecimentoData) ComponentController.saveTo(marcacaoEstabelecimentosData,components);
	}

	
	public void clear() 
	{
		// Dropping the record makes the next save produce a new object instead of changing the one
		// last filled.
		marcacaoEstabelecimentosData = null;
		String [] properties = components.keySet().toArray(new String[0]);
		ComponentController.clear(properties,components);
	}
	
	
	/**
	 * Only the registered widgets are toggled; labels, the email button and the panel itself keep
	 * their state.
	 */
	public void setEnabled(boolean enable)
	{
		String [] properties = components.keySet().toArray(new String[0]);
		ComponentController.setEnabled(properties,enable,components);
	}
	
	
	public Class<MarcacoesEstabelecimentoData> getDataClass() 
	{
		return MarcacoesEstabelecimentoData.class;
	}

	/**
	 * The getters return the live widgets held in final fields, so changes made through them show
	 * in the panel.
	 */
	public JLabel getDataFichaLabel() {
		return dataFichaLabel;
	}

	public EvoDatePicker getDataFichaPanel() {
		return dataFichaPanel;
	}

	public JLabel getDataLabel() {
		return dataLabel;
	}

	public EvoDatePicker getDataPanel() {
		return dataPanel;
	}

	public JButton getEmailButton() {
		return emailButton;
	}

	public RadioButtonFixedPanel getEstadoList() {
		return estadoList;
	}

	public StateTextArea getObservacoesText() {
		return observacoesText;
	}

	public JLabel getTecnicoLabel() {
		return tecnicoLabel;
	}

	public JComboBox getTecnicoList() {
		return tecnicoList;
	}

	public JComboBox getTecnicoSuperiorList() {
		return tecnicoSuperiorList;
	}

}
