/*
 * Drives a three-step selection through the window's own listeners. Choosing an establishment in
 * the upper panel loads its visits into the table. Choosing a visit rebuilds the tree of áreas and
 * their postos from that visit's report. Choosing a posto hands it to the medidas panel.
 * valueChanged tells the upper panel's events from the table's by their source.
 */
package pelverex.higiene.relatorio;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.VectorTableModel;
import com.evolute.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import pelverex.data.Marcacao;
import pelverex.data.MarcacaoListLoader;
import pelverex.data.outer.HsRelatorioAreaData;
import pelverex.data.outer.HsRelatorioData;
import pelverex.data.outer.HsRelatorioPostoData;
import pelverex.higiene.marcacoes.MarcacoesHigieneUpperPanel;
import pelverex.ui.PELVEREXFrame;

/**
 * Relatórios de H&S: the user picks a company, an establishment, one of its visits and a posto of
 * the visit's report (postos grouped by área), and manages the posto's riscos and medidas.
 */
public class RelatorioHigieneSegurancaWindow extends PELVEREXFrame implements ListSelectionListener, TreeSelectionListener
{
	public static final Color COLOR_RISCO_OK = new Color(200, 240, 200);
	/**
	 * Each _SEL colour is a darker tone of the same hue as the colour above it.
	 */
	public static final Color COLOR_RISCO_OK_SEL = new Color(120, 200, 120);
	public static final Color COLOR_MEDIDA_OK = new Color(200, 220, 250);
	public static final Color COLOR_MEDIDA_OK_SEL = new Color(120, 160, 230);

	private final ProviderInterface provider = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
	final MarcacoesHigieneUpperPanel upperPanel = new MarcacoesHigieneUpperPanel();
	private final VectorTableModel marcacoesModel = new VectorTableModel(new String[]{"Data", "Realizada", "Relat\u00f3rio"});
	final BaseTable marcacoesTable = new BaseTable(marcacoesModel);
	private final DefaultMutableTreeNode postosRoot = new DefaultMutableTreeNode();
	final JTree postosTree = new JTree(postosRoot);
	final GerirMedidasRelatorioPanel medidasPanel = new GerirMedidasRelatorioPanel();

	public RelatorioHigieneSegurancaWindow() throws Exception
	{
		setTitle("Relat\u00f3rios de H&S");
		setSize(1000, 700);
		upperPanel.setPreferredSize(new Dimension(950, 180));
		upperPanel.addListSelectionListener(this);
		marcacoesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		marcacoesTable.setNonResizableNorReordable();
		marcacoesTable.getSelectionModel().addListSelectionListener(this);
		// The root is a bare holder node, so it is hidden and the áreas show as the top-level
		// rows.
		postosTree.setRootVisible(false);
		postosTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		postosTree.addTreeSelectionListener(this);

		JScrollPane marcacoesScroll = new JScrollPane(marcacoesTable);
		marcacoesScroll.setBorder(BorderFactory.createTitledBorder("Visitas"));
		JScrollPane postosScroll = new JScrollPane(postosTree);
		postosScroll.setBorder(BorderFactory.createTitledBorder("Postos"));
		JPanel leftPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		leftPanel.add(marcacoesScroll);
		leftPanel.add(postosScroll);
		medidasPanel.setBorder(BorderFactory.createTitledBorder("Riscos e medidas"));
		getContentPane().add(upperPanel, BorderLayout.NORTH);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, medidasPanel), BorderLayout.CENTER);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Skips the intermediate events of a selection still being changed, so data is loaded once
		// per final choice.
		if (e.getValueIsAdjusting())
		{
			return;
		}
		try
		{
			if (e.getSource() == upperPanel)
			{
				// The second entry of what the upper panel returns is taken as the establishment
				// id; while it is null the visits table is emptied.
				Integer estabelecimentoID = ((Integer[])upperPanel.save())[1];
				marcacoesModel.setValues(Arrays.asList(estabelecimentoID == null ? new Marcacao[0]
						: new MarcacaoListLoader().load(Marcacao.TIPO_MARCACAO_ESTABELECIMENTO, estabelecimentoID)));
			}
			else
			{
				// Any other source is the table's selection model, so choosing a visit, or
				// clearing the choice, rebuilds the tree.
				loadPostos();
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar os dados do relat\u00f3rio.", true);
		}
	}

	/**
	 * The áreas of the chosen visit's report, each holding its postos.
	 */
	private void loadPostos() throws Exception
	{
		// Starts from an empty tree, so with no visit selected, or a visit with no report, the
		// tree ends up empty.
		postosRoot.removeAllChildren();
		int row = marcacoesTable.getSelectedRow();
		// The report is matched to the visit by marcacao_id; the null check below covers a visit
		// that has none.
		HsRelatorioData relatorio = row < 0 ? null : (HsRelatorioData)provider.load(HsRelatorioData.class,
				new Object[]{((Marcacao)marcacoesModel.getRowAt(row)).get("id")}, new String[]{"marcacao_id"});
		if (relatorio != null)
		{
			for (Object area : provider.listLoad(HsRelatorioAreaData.class, new Object[]{relatorio.get("id")}, new String[]{"relatorio_id"}, new String[]{"descricao"}))
			{
				DefaultMutableTreeNode areaNode = new DefaultMutableTreeNode(area);
				for (Object posto : provider.listLoad(HsRelatorioPostoData.class, new Object[]{((HsRelatorioAreaData)area).get("id")}, new String[]{"area_id"}, new String[]{"descricao"}))
				{
					areaNode.add(new DefaultMutableTreeNode(posto));
				}
				postosRoot.add(areaNode);
			}
		}
		((DefaultTreeModel)postosTree.getModel()).reload();
		// The nodes were changed directly, so the model reload above is needed before the tree
		// shows them. The row count is read on every pass because expanding an área adds its
		// postos as rows. With two áreas of three postos each, the count starts at 2 and becomes 5
		// after row 0 expands. Rows 1 to 3 are leaves, and row 4, the second área, raises the
		// count to 8.
		for (int n = 0; n < postosTree.getRowCount(); n++)
		{
			postosTree.expandRow(n);
		}
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)postosTree.getLastSelectedPathComponent();
		// Selecting an área, or clearing the selection, hands the panel null, so it only ever
		// receives a posto.
		Object posto = node == null ? null : node.getUserObject();
		medidasPanel.setPosto(posto instanceof HsRelatorioPostoData ? (HsRelatorioPostoData)posto : null);
	}
}
