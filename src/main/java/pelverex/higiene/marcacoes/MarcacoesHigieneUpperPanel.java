/*
 * Lets the user pick a company and then one of its establishments from two side-by-side
 * single-selection tables. Companies are loaded from HigieneDataProvider once at construction;
 * selecting a company reloads the establishment table for that company. Selecting an establishment
 * re-sends the event to registered listeners with this panel as its source. fill and save exchange
 * the choice as a two-element Integer array of company ID then establishment ID.
 */
package pelverex.higiene.marcacoes;

import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.ColumnizedMappable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.higiene.HigieneDataProvider;

public class MarcacoesHigieneUpperPanel extends JPanel implements ListSelectionListener, ControllableComponent
{
	protected BaseTable empresasTable;
	protected VectorTableModel empresasModel;
	protected BaseTable estabelecimentosTable;
	protected VectorTableModel estabelecimentosModel;
	
	/**
	 * Initialised with the field, before the constructor body, so setupComponents can already
	 * query it.
	 */
	protected HigieneDataProvider provider = HigieneDataProvider.getProvider();
	/**
	 * Untyped list of ListSelectionListener objects; notifyListeners casts each element when
	 * calling it.
	 */
	protected final Vector listeners = new Vector();
	
	public MarcacoesHigieneUpperPanel()
	throws Exception
	{
		super();
		setupComponents();
	}
	
	private void setupComponents()
	throws Exception
	{
		empresasModel = new VectorTableModel(new String[] {"empresas"});
		empresasTable = new BaseTable(empresasModel);
		empresasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		empresasTable.setNonResizableNorReordable();
		JScrollPane empresasScroll = new JScrollPane(empresasTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		// The panel listens to both tables; valueChanged tells them apart by which selection model
		// fired.
		empresasTable.getSelectionModel().addListSelectionListener(this);
		
		estabelecimentosModel = new VectorTableModel(new String[] {"estabelecimentos"});
		estabelecimentosTable = new BaseTable(estabelecimentosModel);
		estabelecimentosTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		estabelecimentosTable.setNonResizableNorReordable();
		JScrollPane estabelecimentosScroll = new JScrollPane(estabelecimentosTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		estabelecimentosTable.getSelectionModel().addListSelectionListener(this);
		
		GridBagLayout gridbag = new GridBagLayout();
		this.setLayout(gridbag);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1,1,1,1);
		constraints.fill = GridBagConstraints.BOTH;
		// Both scroll panes have weightx .5, so they share spare width equally; REMAINDER width on
		// the second ends the row.
		constraints.gridwidth = 1; 
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weightx = .5;
		constraints.weighty = 1;
		gridbag.setConstraints(empresasScroll,constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(estabelecimentosScroll,constraints);
		
		this.add(empresasScroll);
		this.add(estabelecimentosScroll);
		
		// The model's existing values (empty here) get the companies appended; a provider
		// exception propagates out of the constructor.
		ColumnizedMappable[] empresas = provider.getAllEmpresas();
		Vector values = empresasModel.getValues();
		values.addAll(Arrays.asList(empresas));
		empresasModel.setValues(values);
	}
	
	public void valueChanged(ListSelectionEvent e) 
	{
		Object source = e.getSource();
		// Events still adjusting are skipped, so a drag across company rows triggers one reload,
		// not one per row.
		if(e.getValueIsAdjusting()) return;
		if(source.equals(empresasTable.getSelectionModel()))
		{
			carregarEstabelecimentos();
			
		}
		else if(source.equals(estabelecimentosTable.getSelectionModel()))
		{
			notifyListeners(e);
		}
		
	}

	protected void carregarEstabelecimentos()
	{
		
		// Clearing first can fire an establishment selection event, so listeners learn the
		// previous establishment is deselected before its rows disappear.
		estabelecimentosTable.clearSelection();
		
		int selected = empresasTable.getSelectedRow();
		estabelecimentosModel.clearAll();
		if(selected>-1)
		{
			try
			{
				Integer empresaID = ((ColumnizedMappable)empresasModel.getRowAt(selected)).getID();
				ColumnizedMappable[] estabelecimentos = provider.getAllEstabelecimentosForEmpresa(empresaID);
				Vector values = estabelecimentosModel.getValues();
				values.addAll(Arrays.asList(estabelecimentos));
				estabelecimentosModel.setValues(values);
			}
			catch(Exception ex)
			{
				// On failure the user sees a dialog and the establishment table is left empty.
				DialogException.showExceptionMessage(ex,"Erro a carregar os estabelecimentos.",true);
				estabelecimentosModel.clearAll();
			}
		}
		
	}

	protected void notifyListeners(ListSelectionEvent e)
	{
		ListSelectionEvent event;
		for(int n=0;n<listeners.size();n++)
		{
			// A new event per listener carries this panel as source; its indices are establishment
			// table rows.
			event = new ListSelectionEvent(this,e.getFirstIndex(), e.getLastIndex(),e.getValueIsAdjusting());
			((ListSelectionListener)listeners.elementAt(n)).valueChanged(event);
		}
		
	}
	
	public void addListSelectionListener(ListSelectionListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeSelectionListener(ListSelectionListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Does nothing, so fill(null) leaves both selections as they are.
	 */
	public void clear ()
	{
		
	}
	
	public void fill(Object value)
	{
		if(value == null)
		{
			clear();
			return;
		}
		// Expects at least two elements, else the cast or index fails; selecting the company row
		// fires valueChanged at once, reloading establishments before the second loop searches
		// them. Example: {7, 12} selects company 7, loads its establishments, then selects
		// establishment 12; an ID with no matching row leaves that table's selection unchanged.
		Integer[] ids = (Integer[])value;
		
		for(int n=0;n<empresasTable.getRowCount(); n++)
		{
		
			if(((ColumnizedMappable)empresasModel.getRowAt(n)).getID().equals(ids[0]))
			{
				empresasTable.setRowSelectionInterval(n,n);
				break;
			}
		}
		
		for(int n=0;n<estabelecimentosTable.getRowCount(); n++)
		{
		
			if(((ColumnizedMappable)estabelecimentosModel.getRowAt(n)).getID().equals(ids[1]))
			{
				estabelecimentosTable.setRowSelectionInterval(n,n);
				break;
			}
		}
	}
	
	public Object save()
	{
		// With single selection each getSelectedRow is the one chosen row, or -1 when none.
		int empresaSelected = empresasTable.getSelectedRow();
		int estabelecimentoSelected = estabelecimentosTable.getSelectedRow();
		
		// Unselected tables give null, e.g. a company with ID 7 and no establishment gives {7,
		// null}.
		return new Integer[]{ empresaSelected == -1 ? null : ((ColumnizedMappable)empresasModel.getRowAt(empresaSelected)).getID(),
								estabelecimentoSelected == -1 ? null : ((ColumnizedMappable)estabelecimentosModel.getRowAt(estabelecimentoSelected)).getID()} ;
	}

	public void setEnabled(boolean enable) 
	{
		// Only the two tables are toggled; the panel's own enabled state is not changed.
		empresasTable.setEnabled(enable);
		estabelecimentosTable.setEnabled(enable);
	}
}
