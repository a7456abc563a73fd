/*
 * Drives a company, establishment and worker cascade of three single-selection lists backed by
 * FichaDataProvider. A settled selection in the company list reloads the establishments, one in
 * the establishment list reloads the workers, and a null choice empties the next list. After every
 * settled change in any of the three lists, the registered ChangeListeners are told, even when
 * loading failed. setSelection walks the levels top down, so each list is filled before its id is
 * looked for.
 */
package pelverex.ui;

import com.evolute.utils.data.IDObject;
import com.evolute.utils.ui.DialogException;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pelverex.FichaDataProvider;

/**
 * Three lists side by side: the companies, the chosen company's establishments and the chosen
 * establishment's workers (deleted rows left out). Choosing at one level reloads the next.
 */
public class TrabalhadorChooserPanel extends JPanel implements ListSelectionListener
{
	private final FichaDataProvider provider = FichaDataProvider.getProvider();
	private final JList empresasList = new JList();
	private final JList estabelecimentosList = new JList();
	private final JList trabalhadoresList = new JList();
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public TrabalhadorChooserPanel() throws Exception
	{
		setLayout(new GridLayout(1, 3));
		addList(empresasList, "Empresa");
		addList(estabelecimentosList, "Estabelecimento");
		addList(trabalhadoresList, "Trabalhador");
		setPreferredSize(new Dimension(600, 180));
		// No listener can be registered yet, so this first load notifies nobody.
		reload();
	}

	private void addList(JList list, String title)
	{
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory.createTitledBorder(title));
		add(scroll);
	}

	/**
	 * Swapping the list data clears the company selection; when a company was selected, the
	 * resulting event empties the lower lists and notifies the listeners.
	 */
	public void reload()
	{
		try
		{
			empresasList.setListData(provider.getAllEmpresas());
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar as empresas", true);
		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Skipping adjusting events reloads each level once per settled choice.
		if (e.getValueIsAdjusting())
		{
			return;
		}
		try
		{
			if (e.getSource() == empresasList)
			{
				Integer empresaID = getEmpresaID();
				estabelecimentosList.setListData(empresaID == null ? new IDObject[0] : provider.getAllEstabelecimentosForEmpresa(empresaID));
			}
			else if (e.getSource() == estabelecimentosList)
			{
				Integer estabelecimentoID = getEstabelecimentoID();
				trabalhadoresList.setListData(estabelecimentoID == null ? new IDObject[0] : provider.getAllTrabalhadoresForEstabelecimento(estabelecimentoID));
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar a lista", true);
		}
		// Reached for worker-list changes too, and after a load error, so listeners see the latest
		// selection.
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners)
		{
			listener.stateChanged(event);
		}
	}

	public void setSelection(Integer empresaID, Integer estabelecimentoID, Integer trabalhadorID)
	{
		select(empresasList, empresaID);
		select(estabelecimentosList, estabelecimentoID);
		select(trabalhadoresList, trabalhadorID);
	}

	/**
	 * Selects the first element whose id equals the given one. A null or unknown id clears the
	 * selection instead, which in turn empties the next level's list.
	 */
	private static void select(JList list, Integer id)
	{
		for (int n = 0; n < list.getModel().getSize(); n++)
		{
			if (((IDObject)list.getModel().getElementAt(n)).getID().equals(id))
			{
				list.setSelectedIndex(n);
				list.ensureIndexIsVisible(n);
				return;
			}
		}
		list.clearSelection();
	}

	private static Integer getID(JList list)
	{
		IDObject selected = (IDObject)list.getSelectedValue();
		return selected == null ? null : selected.getID();
	}

	public Integer getEmpresaID()
	{
		return getID(empresasList);
	}

	public Integer getEstabelecimentoID()
	{
		return getID(estabelecimentosList);
	}

	public Integer getTrabalhadorID()
	{
		return getID(trabalhadoresList);
	}

	public void addChangeListener(ChangeListener l)
	{
		listeners.add(l);
	}
}
