/*
 * Exercises the report panel that links catalogue riscos and their medidas to a report posto.
 * setUp builds the catalogue once: tema Quedas with Piso escorregadio (two medidas) and Escadas
 * sem corrimão (one), and tema Ruído with Ruído das máquinas (one). Each test asks posto() for a
 * fresh visit, report, área and posto, so riscos added in one test do not show in another. The
 * helpers drive the panel's button bar: add answers the choice dialog, remove pre-answers the
 * confirmation, and tree flattens the panel's tree into text for the asserts. Removing a report
 * risco hands the deletion to threads of MedidasRiscosDeleterController, so the tests join them or
 * run the shutdown hook before they check the database.
 */
package pelverex.higiene.relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static pelverex.TestDB.answerYes;
import static pelverex.TestDB.find;
import static pelverex.TestDB.save;
import static pelverex.TestDB.whenDialog;

import com.evolute.utils.tables.VectorTableModel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import pelverex.PELVEREXShutdownHook;
import pelverex.TestDB;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.HsMedidaData;
import pelverex.data.outer.HsPostoRiscoData;
import pelverex.data.outer.HsRelatorioAreaData;
import pelverex.data.outer.HsRelatorioData;
import pelverex.data.outer.HsRelatorioMedidaData;
import pelverex.data.outer.HsRelatorioPostoData;
import pelverex.data.outer.HsRelatorioPostoMedidaData;
import pelverex.data.outer.HsRelatorioPostoRiscoData;
import pelverex.data.outer.HsRelatorioRiscoData;
import pelverex.data.outer.HsRiscoData;
import pelverex.data.outer.HsTemaData;
import pelverex.data.outer.MarcacoesEstabelecimentoData;
import pelverex.logic.HigieneSegurancaLogic;
import pelverex.logic.node.NodeRisco;

/**
 * Relatórios de H&S over a catalogue of two temas with three riscos: riscos added to and removed from
 * report postos through GerirMedidasRelatorioPanel, and the shutdown wait for the deleter.
 */
public class HigieneRelatorioTest
{
	/**
	 * Caps each test at 60 seconds, so a dialog nobody answers ends as a failure rather than a
	 * hang.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Set once in setUp and shared by all tests; posto() books every visit against this
	 * establishment.
	 */
	private static EstabelecimentosData estabelecimento;
	/**
	 * Kept because tests refer to these riscos directly; Escadas sem corrimão is only chosen by
	 * its name.
	 */
	private static HsRiscoData piso, ruido;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDB.connect();
		estabelecimento = new EstabelecimentosData();
		// The establishment gets its empresa before it is saved.
		estabelecimento.setToEmpresa_id(save(new EmpresasData(), "designacao_social", "Riscos Lda"));
		save(estabelecimento, "nome", "Fábrica");
		Object quedas = save(new HsTemaData(), "descricao", "Quedas").get("id");
		piso = risco(quedas, "Piso escorregadio", "Limpar o piso", "Usar calçado");
		risco(quedas, "Escadas sem corrimão", "Colocar corrimão");
		ruido = risco(save(new HsTemaData(), "descricao", "Ruído").get("id"), "Ruído das máquinas", "Usar protectores");
	}

	@Test
	public void riscosOfAPosto() throws Exception
	{
		HsRelatorioPostoData posto = posto(null);
		RelatorioHigieneSegurancaWindow window = new RelatorioHigieneSegurancaWindow();
		window.open();
		// Selects the company and establishment by id, which fills marcacoesTable with that
		// establishment's visits.
		window.upperPanel.fill(new Integer[]{estabelecimento.toEmpresa_id().getId(), estabelecimento.getId()});
		// Other tests book visits for the same establishment, so the row of this posto's visit is
		// found with indexOf instead of a fixed index.
		int row = ((VectorTableModel)window.marcacoesTable.getModel()).getValues().indexOf(posto.toArea_id().toRelatorio_id().toMarcacao_id());
		window.marcacoesTable.setRowSelectionInterval(row, row);
		// The report holds one área with one posto, and the asserts below expect row 1 to put that
		// posto into medidasPanel.
		window.postosTree.setSelectionRow(1);
		GerirMedidasRelatorioPanel panel = window.medidasPanel;

		// The dialog offers all three catalogue riscos in its tree order; two are ticked.
		assertEquals("[Escadas sem corrimão, Piso escorregadio, Ruído das máquinas]", add(panel, "Escadas sem corrimão", "Piso escorregadio"));
		// Each added risco arrives with every medida of its catalogue risco.
		assertEquals("[Escadas sem corrimão [Colocar corrimão], Piso escorregadio [Limpar o piso, Usar calçado]]", tree(panel));
		// With nothing chosen the dialog is cancelled; it now offers only the risco the posto
		// lacks.
		assertEquals("[Ruído das máquinas]", add(panel));

		// Child 0 is Escadas sem corrimão, the first node in the flattened tree above.
		DefaultMutableTreeNode escadas = (DefaultMutableTreeNode)panel.tree.getModel().getChild(panel.tree.getModel().getRoot(), 0);
		// Probabilidade and severidade are written straight to the database; the asserts expect
		// the renderer to show a risco with both as COLOR_RISCO_OK.
		save((HsRelatorioPostoRiscoData)escadas.getUserObject(), "probabilidade", 2, "severidade", 3);
		DefaultMutableTreeNode corrimao = (DefaultMutableTreeNode)escadas.getChildAt(0);
		// A medida marked for the plano de actuação is expected to render as COLOR_MEDIDA_OK.
		save((HsRelatorioPostoMedidaData)corrimao.getUserObject(), "is_plano_actuacao", true);
		assertEquals(RelatorioHigieneSegurancaWindow.COLOR_RISCO_OK, render(panel, escadas).getBackground());
		assertEquals(RelatorioHigieneSegurancaWindow.COLOR_MEDIDA_OK, render(panel, corrimao).getBackground());
		window.close();
	}

	@Test
	public void addedRiscoFollowsItsHighestOrdem() throws Exception
	{
		GerirMedidasRelatorioPanel panel = show(posto(null));
		add(panel, "Ruído das máquinas");
		// Points the same panel at a second fresh posto, so the same risco is linked twice.
		panel.setPosto(posto(null));
		add(panel, "Ruído das máquinas");
		List<Integer> ordens = new ArrayList<Integer>();
		// Only this test adds Ruído das máquinas to a posto, so these links are the two made
		// above; the second is expected to take ordem 2, one above the highest.
		for (Object link : ruido.fromHsPostoRisco_risco_id())
			ordens.add(((HsPostoRiscoData)link).getOrdem());
		// Sorted, since the order of the loaded links is not relied on.
		ordens.sort(null);
		assertEquals(Arrays.asList(1, 2), ordens);
	}

	@Test
	public void removingARiscoRemovesItsMedidas() throws Exception
	{
		HsRelatorioPostoData posto = posto(null);
		// Adds piso through the logic layer instead of the dialog.
		HigieneSegurancaLogic.addRiscoToRelatorioPosto(posto.toArea_id().getRelatorio_id(), piso, 1, posto);
		GerirMedidasRelatorioPanel panel = show(posto);
		DefaultMutableTreeNode risco = (DefaultMutableTreeNode)panel.tree.getModel().getChild(panel.tree.getModel().getRoot(), 0);
		// Kept before the removal so the database can be checked after the node is gone.
		Object riscoID = ((HsRelatorioPostoRiscoData)risco.getUserObject()).get("risco_id");
		// Removing the first medida node, Limpar o piso, leaves Usar calçado.
		remove(panel, (DefaultMutableTreeNode)risco.getChildAt(0));
		assertEquals("[Piso escorregadio [Usar calçado]]", tree(panel));

		risco = (DefaultMutableTreeNode)panel.tree.getModel().getChild(panel.tree.getModel().getRoot(), 0);
		remove(panel, risco);
		// The deletion runs on the controller's threads; joining them lets the asserts below see
		// its result.
		for (Thread deleter : MedidasRiscosDeleterController.getInstance().getThreads())
			deleter.join();
		assertEquals("[]", tree(panel));
		// The report risco, its medidas and the posto's medida links are all expected to be gone.
		assertNull(piso.getProvider().load(HsRelatorioRiscoData.class, riscoID));
		assertEquals(0, piso.getProvider().listLoad(HsRelatorioMedidaData.class, new Object[]{riscoID}, new String[]{"risco_id"}, null).size());
		assertEquals(0, piso.getProvider().listLoad(HsRelatorioPostoMedidaData.class, new Object[]{posto.get("id")}, new String[]{"posto_id"}, null).size());
	}

	@Test
	public void submittedReportAllowsNoChange() throws Exception
	{
		// A report with an is_submetido date keeps button 0, Adicionar, disabled.
		assertFalse(button(show(posto(new Date())), 0).isEnabled());
	}

	@Test
	public void shutdownWaitsForTheDeleter() throws Exception
	{
		// A report risco with one medida, not linked to any posto.
		HsRelatorioRiscoData risco = save(new HsRelatorioRiscoData(), "descricao", "Risco");
		HsRelatorioMedidaData medida = save(new HsRelatorioMedidaData(), "risco_id", risco.get("id"), "descricao", "Medida");
		// Sleeping 500 ms before the real run keeps the deleter alive when the hook starts, so the
		// asserts below only pass if the hook waited for it.
		MedidasRiscosDeleter deleter = new MedidasRiscosDeleter(risco)
		{
			public void run()
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
				super.run();
			}
		};
		// Hands the deleter to the controller, whose threads the shutdown hook is expected to wait
		// for.
		MedidasRiscosDeleterController.getInstance().delete(deleter);
		new PELVEREXShutdownHook().execute();
		assertFalse(deleter.isAlive());
		assertNull(risco.getProvider().load(HsRelatorioMedidaData.class, medida.get("id")));
	}

	/**
	 * Saves a catalogue risco under the tema and one HsMedidaData per description, in the order
	 * given.
	 */
	private static HsRiscoData risco(Object temaID, String descricao, String... medidas) throws Exception
	{
		HsRiscoData risco = save(new HsRiscoData(), "tema_id", temaID, "descricao", descricao);
		for (String medida : medidas)
			save(new HsMedidaData(), "risco_id", risco.get("id"), "descricao", medida);
		return risco;
	}

	/**
	 * A posto of a new área in the report of a new visit to the establishment.
	 */
	private static HsRelatorioPostoData posto(Date submetido) throws Exception
	{
		// is_submetido takes the given date; null leaves the report open, as every test but
		// submittedReportAllowsNoChange uses it.
		MarcacoesEstabelecimentoData visita = save(new MarcacoesEstabelecimentoData(), "estabelecimento_id", estabelecimento.getId(), "data", new Date());
		HsRelatorioData relatorio = save(new HsRelatorioData(), "marcacao_id", visita.get("id"), "is_submetido", submetido);
		HsRelatorioAreaData area = save(new HsRelatorioAreaData(), "relatorio_id", relatorio.get("id"), "descricao", "Armazém");
		return save(new HsRelatorioPostoData(), "area_id", area.get("id"), "descricao", "Empilhador");
	}

	/**
	 * Shows the panel on its own in a visible 400 by 400 frame, without the report window, and
	 * then loads the posto.
	 */
	private static GerirMedidasRelatorioPanel show(HsRelatorioPostoData posto)
	{
		GerirMedidasRelatorioPanel panel = new GerirMedidasRelatorioPanel();
		JFrame frame = new JFrame();
		frame.add(panel);
		frame.setSize(400, 400);
		frame.setVisible(true);
		panel.setPosto(posto);
		return panel;
	}

	private static AbstractButton button(GerirMedidasRelatorioPanel panel, int n)
	{
		// Button n of the panel's first child container; the helpers use index 0 to add and index
		// 1 to remove.
		return (AbstractButton)((Container)panel.getComponent(0)).getComponent(n);
	}

	/**
	 * Presses Adicionar, ticks the chosen riscos in the dialog (cancels when none) and returns the
	 * riscos the dialog offered.
	 */
	private static String add(GerirMedidasRelatorioPanel panel, String... chosen)
	{
		List<String> offered = new ArrayList<String>();
		// Registered before the click, since the handler has to be in place when the dialog opens
		// during doClick.
		whenDialog(dialog -> {
			JTree tree = find(dialog, JTree.class, null);
			List<TreePath> paths = new ArrayList<TreePath>();
			// A preorder walk over every node, so offered lists the riscos in the dialog's display
			// order and skips the tema nodes.
			for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode)tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();)
			{
				TreeNode node = e.nextElement();
				if (node instanceof NodeRisco)
				{
					offered.add(node.toString());
					if (Arrays.asList(chosen).contains(node.toString()))
						paths.add(new TreePath(((NodeRisco)node).getPath()));
				}
			}
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
			// OK when something was ticked, Cancelar otherwise.
			find(dialog, AbstractButton.class, chosen.length > 0 ? "OK" : "Cancelar").doClick();
		});
		button(panel, 0).doClick();
		// offered has been filled by the dialog handler during doClick.
		return offered.toString();
	}

	private static void remove(GerirMedidasRelatorioPanel panel, DefaultMutableTreeNode node)
	{
		panel.tree.setSelectionPath(new TreePath(node.getPath()));
		// Pre-answers the confirmation the remove button asks for.
		answerYes();
		button(panel, 1).doClick();
	}

	/**
	 * Flattens the panel's tree to one entry per risco followed by its medidas, for example "[Piso
	 * escorregadio [Usar calçado]]".
	 */
	private static String tree(GerirMedidasRelatorioPanel panel)
	{
		List<String> riscos = new ArrayList<String>();
		TreeNode root = (TreeNode)panel.tree.getModel().getRoot();
		for (int n = 0; n < root.getChildCount(); n++)
		{
			List<String> medidas = new ArrayList<String>();
			for (int m = 0; m < root.getChildAt(n).getChildCount(); m++)
				medidas.add(root.getChildAt(n).getChildAt(m).toString());
			riscos.add(root.getChildAt(n) + " " + medidas);
		}
		return riscos.toString();
	}

	private static Component render(GerirMedidasRelatorioPanel panel, Object node)
	{
		// Rendered as not selected, collapsed, a leaf, row 0 and unfocused, so the background
		// shows only the node's own state.
		return panel.tree.getCellRenderer().getTreeCellRendererComponent(panel.tree, node, false, false, true, 0, false);
	}
}
