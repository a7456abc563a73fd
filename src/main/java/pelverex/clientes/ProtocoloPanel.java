/*
 * Builds two profile columns of check boxes from the real protocol groups and their element types,
 * both read once at construction, and converts between those boxes and a List[2] value. fill
 * clears every box and then ticks those the value names. save reads the boxes back in the order
 * they were created. For each profile, the element boxes sit in a map keyed by element type id,
 * which fill and save both use. setEnabled reaches every box, since enabling the panel alone does
 * not.
 */
package pelverex.clientes;

import com.evolute.utils.data.IDObject;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The company's protocol: profiles A and B, each with its consultas and exames boxes and a box per
 * protocol element, grouped under the real protocol groups. The value is List[2], one list per
 * profile holding [boolean[]{consultas, exames}, Integer[] ticked element type ids].
 */
public class ProtocoloPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Titles of the two profile columns; the arrays below are also sized 2, one slot per profile.
	 */
	private static final String[] PERFIS = {"Perfil A", "Perfil B"};

	private final JCheckBox[] consultasChecks = new JCheckBox[2];
	private final JCheckBox[] examesChecks = new JCheckBox[2];
	/**
	 * For each profile, maps element type id to its box. The LinkedHashMap keeps creation order,
	 * so save lists ids group by group as they are shown.
	 */
	private final Map<Integer, JCheckBox>[] elementosChecks = new Map[2];

	public ProtocoloPanel() throws Exception
	{
		ClientesDataProvider provider = ClientesDataProvider.getProvider();
		IDObject[] grupos = provider.getAllGruposProtocoloReais();
		// Element types keyed by group id; only groups present as keys get a titled box.
		Map<Integer, List<IDObject>> tipos = provider.getAllTiposElementosProtocoloByGrupo();
		setLayout(new GridLayout(1, 2));
		for (int p = 0; p < 2; p++)
		{
			JPanel perfilPanel = new JPanel();
			perfilPanel.setLayout(new BoxLayout(perfilPanel, BoxLayout.Y_AXIS));
			JPanel analisesPanel = new JPanel(new GridLayout(1, 2));
			consultasChecks[p] = new JCheckBox("Consultas");
			examesChecks[p] = new JCheckBox("Exames");
			analisesPanel.add(consultasChecks[p]);
			analisesPanel.add(examesChecks[p]);
			perfilPanel.add(analisesPanel);
			elementosChecks[p] = new LinkedHashMap<Integer, JCheckBox>();
			for (IDObject grupo : grupos)
			{
				// Groups without element types get no box.
				if (!tipos.containsKey(grupo.getID()))
					continue;
				// A row count of 0 lets the grid grow to one row per element type of the group.
				JPanel grupoPanel = new JPanel(new GridLayout(0, 1));
				grupoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), grupo.toString()));
				for (IDObject tipo : tipos.get(grupo.getID()))
				{
					JCheckBox check = new JCheckBox(tipo.toString());
					elementosChecks[p].put(tipo.getID(), check);
					grupoPanel.add(check);
				}
				perfilPanel.add(grupoPanel);
			}
			JScrollPane perfilScroll = new JScrollPane(perfilPanel);
			perfilScroll.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), PERFIS[p]));
			add(perfilScroll);
		}
	}

	public void clear()
	{
		for (int p = 0; p < 2; p++)
		{
			consultasChecks[p].setSelected(false);
			examesChecks[p].setSelected(false);
			for (JCheckBox check : elementosChecks[p].values())
				check.setSelected(false);
		}
	}

	public void fill(List[] value)
	{
		clear();
		for (int p = 0; p < 2; p++)
		{
			// Element 0 of a profile's list holds {consultas, exames}, and element 1 holds the
			// ticked type ids.
			boolean[] analises = (boolean[])value[p].get(0);
			consultasChecks[p].setSelected(analises[0]);
			examesChecks[p].setSelected(analises[1]);
			for (Integer tipo : (Integer[])value[p].get(1))
				elementosChecks[p].get(tipo).setSelected(true);
		}
	}

	public List[] save()
	{
		List[] value = new List[2];
		for (int p = 0; p < 2; p++)
		{
			List<Integer> tipos = new ArrayList<Integer>();
			for (Map.Entry<Integer, JCheckBox> elemento : elementosChecks[p].entrySet())
				if (elemento.getValue().isSelected())
					tipos.add(elemento.getKey());
			value[p] = new ArrayList();
			value[p].add(new boolean[]{consultasChecks[p].isSelected(), examesChecks[p].isSelected()});
			// For example, with consultas ticked and the boxes of types 3 and 7 ticked, the
			// profile holds [{true, false}, {3, 7}], with the ids in box order.
			value[p].add(tipos.toArray(new Integer[tipos.size()]));
		}
		return value;
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		for (int p = 0; p < 2; p++)
		{
			consultasChecks[p].setEnabled(enable);
			examesChecks[p].setEnabled(enable);
			for (JCheckBox check : elementosChecks[p].values())
				check.setEnabled(enable);
		}
	}
}
