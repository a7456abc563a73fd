/*
 * Shows, for one report posto, a tree of its riscos, each with its medidas, and lets the user add
 * riscos from the company's risk catalogue or delete riscos and medidas. setPosto stores the posto
 * and calls doRefresh. refresh rebuilds the hidden root from join rows, sorts it, pushes it into
 * the tree and reselects the remembered medida. The selection listener updates the buttons and
 * fires SELECTION_CHANGED with the selected node's user object. The add and remove buttons persist
 * through HigieneSegurancaLogic and delete() calls, then refresh again; both are enabled only
 * while the report's is_submetido is null.
 */
package pelverex.higiene.relatorio;

import com.evolute.entity.evo.EvoJoinObject;
import com.evolute.utils.error.ErrorLogger;
import com.evolute.utils.ui.trees.TreeTools;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import leaf.ui.LeafButton;
import leaf.ui.LeafDialog;
import leaf.ui.LeafIconButton;
import leaf.ui.LeafTree;
import leaf.ui.TreeInserterDialog;

import pelverex.data.outer.HsPostoRiscoData;
import pelverex.data.outer.HsRelatorioMedidaData;
import pelverex.data.outer.HsRelatorioPostoData;
import pelverex.data.outer.HsRelatorioPostoMedidaData;
import pelverex.data.outer.HsRelatorioPostoRiscoData;
import pelverex.data.outer.HsRelatorioRiscoData;
import pelverex.data.outer.HsRiscoData;
import pelverex.higiene.gestao.PELVEREXLazyLoadedPanel;
import pelverex.logic.HigieneSegurancaLogic;
import pelverex.logic.node.MedidaRelatorioNode;
import pelverex.logic.node.NodeRisco;
import pelverex.logic.node.RiscoRelatorioNode;

public class GerirMedidasRelatorioPanel extends PELVEREXLazyLoadedPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Property change event indicating that the riscos tree selection has changed
	 */
	public static final String SELECTION_CHANGED = "RISCOS_SELECTION_CHANGED";
	public static final String VALUE_CHANGED = "VALUE_CHANGED";

	private static final String ICON_NAME_ADD = "pelverex/higiene/gestao/add.png";
	private static final String ICON_NAME_DELETE = "pelverex/higiene/gestao/delete.png";

	private final LeafButton buttonAdicionar = LeafIconButton.createButton(ICON_NAME_ADD);
	private final LeafButton buttonRemover = LeafIconButton.createButton(ICON_NAME_DELETE);

	/**
	 * Hidden root of the displayed tree; refresh rebuilds its RiscoRelatorioNode children, each
	 * holding MedidaRelatorioNode children.
	 */
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel model = new DefaultTreeModel(root);
	public final LeafTree tree = new LeafTree(model);
	private final JScrollPane scroll = new JScrollPane(tree);

	/**
	 * When null, refresh leaves the tree empty and setEnabled disables both buttons.
	 */
	private HsRelatorioPostoData posto = null;

	/**
	 * Medida remembered across refreshes so it can be reselected; it is set only when a medida
	 * node is selected, and selecting a risco leaves it unchanged.
	 */
	private HsRelatorioPostoMedidaData selectedMedida = null;

	public GerirMedidasRelatorioPanel() {
		startupComponents();
		setupLayout();
		placeComponents();
		startupListeners();
	}

	private void startupComponents() {
		//buttons
		buttonAdicionar.setEnabled(false);
		buttonRemover.setEnabled(false);

		//tree
		TreeTools.registerTreeKeepExpandState(tree);
		tree.setRootVisible(false);
		// Discontiguous selection lets rem delete several riscos and medidas in one action.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pIsSelected, boolean pIsExpanded, boolean pIsLeaf,
					int pRow, boolean pHasFocus) {

				// The superclass sets the text, icon and selection colours; the code below only
				// decides whether to paint a highlight background.
				super.getTreeCellRendererComponent(pTree, pValue, pIsSelected, pIsExpanded, pIsLeaf, pRow, pHasFocus);
				boolean highlight = false;
				Color highColor = null;
				Color lowColor = null;
				if(pValue instanceof RiscoRelatorioNode) {
					Object userObject = ((RiscoRelatorioNode)pValue).getUserObject();
					if(userObject instanceof HsRelatorioPostoRiscoData) {
						highlight = HigieneSegurancaLogic.isRelatorioRiscoPreenchido((HsRelatorioPostoRiscoData)userObject);
						highColor = RelatorioHigieneSegurancaWindow.COLOR_RISCO_OK_SEL;
						lowColor = RelatorioHigieneSegurancaWindow.COLOR_RISCO_OK;
					}
				} else if(pValue instanceof MedidaRelatorioNode) {
					Object userObject = ((MedidaRelatorioNode)pValue).getUserObject();
					if(userObject instanceof HsRelatorioPostoMedidaData) {
						HsRelatorioPostoMedidaData medida = (HsRelatorioPostoMedidaData)userObject;
						// A null flag leaves the medida unhighlighted.
						if(medida.getIs_plano_actuacao() != null) {
							highlight = medida.getIs_plano_actuacao().booleanValue();
							highColor = RelatorioHigieneSegurancaWindow.COLOR_MEDIDA_OK_SEL;
							lowColor = RelatorioHigieneSegurancaWindow.COLOR_MEDIDA_OK;
						}
					}
				}
				// The renderer component is reused for every cell, so opacity is reset on each
				// call; otherwise a highlighted cell's background would carry over to the next
				// cell painted.
				if(highlight) {
					setOpaque(true);
					setBackground(pIsSelected ? highColor : lowColor);
				} else {
					setOpaque(false);
				}
				return this;
			}
		});
	}

	private void setupLayout() {
		// One column with two rows: the button bar takes its minimum height and the tree scroll
		// fills the rest.
		TableLayout layout = new TableLayout(new double[] {TableLayout.FILL}, new double[] {TableLayout.MINIMUM, TableLayout.FILL});
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
	}

	private void placeComponents() {
		JPanel panel = new JPanel();
		{
			// The trailing FILL column takes the spare width, keeping both buttons packed to the
			// left.
			TableLayout layout = new TableLayout(new double[] {TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL}, new double[] {TableLayout.MINIMUM});
			layout.setHGap(5);
			layout.setVGap(5);
			panel.setLayout(layout);
			panel.add(buttonAdicionar, new TableLayoutConstraints(0, 0));
			panel.add(buttonRemover, new TableLayoutConstraints(1, 0));
		}
		add(panel, new TableLayoutConstraints(0, 0));
		add(scroll, new TableLayoutConstraints(0, 1));
	}

	private void startupListeners() {
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				Object object = null;
				// getSelectionPath gives only the first selected path, so with several nodes
				// selected only that one is reported.
				TreePath path = tree.getSelectionPath();
				if(path != null) {
					Object selection = path.getLastPathComponent();
					if(selection instanceof RiscoRelatorioNode) {
						object = ((RiscoRelatorioNode)selection).getUserObject();
					} else if(selection instanceof MedidaRelatorioNode) {
						object = ((MedidaRelatorioNode)selection).getUserObject();
						selectedMedida = (HsRelatorioPostoMedidaData) object;
					}
				}

				setEnabled();
				// Because the old value is null, listeners are still notified when the new value
				// is null, such as when the selection is cleared.
				firePropertyChange(SELECTION_CHANGED, null, object);
			}
		});
		buttonAdicionar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				add();
			}
		});
		buttonRemover.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rem();
			}
		});
	}

	/**
	 * Reads only the first selected path and returns its risco, or null when that path ends on a
	 * medida or nothing is selected.
	 */
	private HsRelatorioPostoRiscoData getSelectedRisco() {
		HsRelatorioPostoRiscoData result = null;
		TreePath path = tree.getSelectionPath();
		if(path != null) {
			Object selection = path.getLastPathComponent();
			if(selection instanceof RiscoRelatorioNode) {
				result = (HsRelatorioPostoRiscoData)((RiscoRelatorioNode)selection).getUserObject();
			}
		}
		return result;
	}

	private HsRelatorioPostoMedidaData getSelectedMedida() {
		HsRelatorioPostoMedidaData result = null;
		TreePath path = tree.getSelectionPath();
		if(path != null) {
			Object selection = path.getLastPathComponent();
			if(selection instanceof MedidaRelatorioNode) {
				result = (HsRelatorioPostoMedidaData)((MedidaRelatorioNode)selection).getUserObject();
			}
		}
		return result;
	}

	/**
	 * Builds the catalogue tree, prunes riscos already shown, lets the user pick in a dialog,
	 * persists every picked risco and refreshes; any exception is shown in an error dialog.
	 */
	private void add() {
		try {
			//get all riscos
			DefaultMutableTreeNode allRiscos = getAllRiscos();

			//remove the existing riscos
			TreeTools.removeAll(allRiscos, getRiscosTree());

			//select new riscos
			TreeInserterDialog dialog = new TreeInserterDialog("Adicionar Riscos", allRiscos);
			// A null result skips persistence and refresh; the buttons are still re-evaluated.
			DefaultMutableTreeNode result = dialog.getResult();
			if(result != null) {
				addResult(result);
				doRefresh();
			}
			setEnabled();
		} catch(Exception e) {
			LeafDialog.error(e);
		}
	}

	/**
	 * Without a posto this returns an empty node; otherwise it loads the catalogue of the company
	 * reached through area, relatorio, marcacao and estabelecimento.
	 */
	private DefaultMutableTreeNode getAllRiscos() {
		DefaultMutableTreeNode result = new DefaultMutableTreeNode();
		if(posto != null)
			result = HigieneSegurancaLogic.getRiscosTree(posto.toArea_id().toRelatorio_id().toMarcacao_id().toEstabelecimento_id().toEmpresa_id());
		return result;

	}

	/**
	 * Maps each displayed report risco back to its catalogue HsRiscoData, wrapped in a NodeRisco,
	 * so TreeTools.removeAll can match it against the catalogue tree. Children that are not risco
	 * nodes, or whose catalogue risco is not found, are skipped.
	 */
	private DefaultMutableTreeNode getRiscosTree() {
		DefaultMutableTreeNode result = new DefaultMutableTreeNode();

		for(int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)root.getChildAt(i);
			HsRelatorioPostoRiscoData relPostoRisco = null;
			if(childNode instanceof RiscoRelatorioNode) {
				relPostoRisco = (HsRelatorioPostoRiscoData) ((RiscoRelatorioNode) childNode).getUserObject();
			}
			HsRelatorioRiscoData relRisco = relPostoRisco == null ? null : relPostoRisco.toRisco_id();
			if(relRisco != null) {
				HsRiscoData risco = HigieneSegurancaLogic.findHsRiscoFor(relRisco);
				if(risco != null)
					result.add(new NodeRisco(risco));
			}
		}

		return result;
	}

	/**
	 * Depth-first walk: every NodeRisco at any depth of the dialog result is persisted, not only
	 * the top-level ones. The parameter shadows the root field.
	 */
	private void addResult(DefaultMutableTreeNode root) {
		if(root != null) {
			if(root instanceof NodeRisco) {
				HsRiscoData risco = (HsRiscoData) ((NodeRisco)root).getUserObject();
				addRisco(posto == null ? null : posto.toArea_id().getRelatorio_id(), risco);
			}
			for(int i = 0; i < root.getChildCount(); i++) {
				addResult((DefaultMutableTreeNode)root.getChildAt(i));
			}
		}
	}

	/**
	 * The new link gets an ordem one above the highest existing HsPostoRisco ordem for this risco,
	 * counting null as 0. For example, ordens 2, null and 5 give 6, and an empty list gives 1.
	 * Failures are logged and shown, and do not stop the other riscos being added.
	 */
	private void addRisco(Integer relatorioID, HsRiscoData risco) {
		if(posto != null) {
			Integer order = 0;

			List<HsPostoRiscoData> toPostos = risco.fromHsPostoRisco_risco_id();
			if(!toPostos.isEmpty()) {
				for(HsPostoRiscoData hsPostoRisco : toPostos) {
					order = Math.max(order, hsPostoRisco.getOrdem() == null ? 0 : hsPostoRisco.getOrdem());
				}
			}

			try {
				HigieneSegurancaLogic.addRiscoToRelatorioPosto(relatorioID, risco, order + 1, posto);
			} catch(Exception e) {
				ErrorLogger.logExceptionAndShow(e);
			}
		}
	}

	/**
	 * Only Yes returns true; No, Cancel or closing the dialog all count as a refusal.
	 */
	private boolean confirm(String message) {
		return JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
				this, message, "Confirmação", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);

	}

	private String shortenString(String string) {
		// Strings up to 40 characters are kept; for example, a 50-character name becomes its first
		// 40 characters plus "...", 43 in total.
		return string == null ? null : string.length() <= 40 ? string : string.substring(0, 40) + "...";
	}

	/**
	 * Each selected path is confirmed and deleted in turn. The first refusal or failure stops the
	 * remaining paths, and refresh runs either way.
	 */
	private void rem() {
		for(TreePath path : tree.getSelectionPaths()) {
			if(!rem(path))
				break;
		}
		doRefresh();
		setEnabled();
	}

	private boolean rem(TreePath path) {
		boolean outcome = false;
		try {
			if(path != null) {
				Object selection = path.getLastPathComponent();
				if(selection instanceof MedidaRelatorioNode) {
					HsRelatorioPostoMedidaData rel = (HsRelatorioPostoMedidaData)((MedidaRelatorioNode)selection).getUserObject();
					if(confirm("Tem a certeza que deseja remover o requisito '" + shortenString(rel.toMedida_id().toString()) + "'?")) {
						HsRelatorioMedidaData medidaData = rel.toMedida_id();
						// The report medida is deleted before the link row that references it.
						medidaData.delete();
						rel.delete();
						outcome = true;
					}
				} else if(selection instanceof RiscoRelatorioNode) {
					HsRelatorioPostoRiscoData rel = (HsRelatorioPostoRiscoData)((RiscoRelatorioNode)selection).getUserObject();
					if(confirm("Tem a certeza que deseja remover o risco '" + shortenString(rel.toRisco_id().toString()) + "'?")) {

						HsRelatorioRiscoData riscoData = rel.toRisco_id();
						// The controller deletes the risco's medidas before the report risco and
						// then its link row are deleted.
						MedidasRiscosDeleterController.getInstance().delete(new MedidasRiscosDeleter(riscoData));
						riscoData.delete();
						rel.delete();
						outcome = true;
					}
				}
			}
		} catch(Exception e) {
			LeafDialog.error(e);
		}
		return outcome;
	}

	private void setEnabled() {
		boolean add = false;
		boolean rem = false;
		// Adding and removing both require a posto with an area and a report, and that report's
		// is_submetido must still be null.
		if(posto != null && posto.toArea_id() != null && posto.toArea_id().toRelatorio_id() != null && posto.toArea_id().toRelatorio_id().getIs_submetido() == null) {
			add = true;
			rem = true;
		}
		buttonAdicionar.setEnabled(add);
		// Removal also requires the first selected path to end on a risco or a medida node.
		buttonRemover.setEnabled(rem && (getSelectedMedida() != null || getSelectedRisco() != null));
	}

	@Override
	public void refresh() {
		// The tree is cleared even without a posto, so it empties when the posto is null.
		root.removeAllChildren();
		if(posto != null) {
			try {
				@SuppressWarnings("deprecation")
				List<EvoJoinObject> objects = HigieneSegurancaLogic.getRelatorioMedidasForPosto(posto);
				RiscoRelatorioNode riscoNode = null;

				for(EvoJoinObject evoJoinObject : objects) {
					HsRelatorioPostoRiscoData postoRisco = (HsRelatorioPostoRiscoData)evoJoinObject.getObject(HsRelatorioPostoRiscoData.class);
					HsRelatorioPostoMedidaData postoMedida = (HsRelatorioPostoMedidaData)evoJoinObject.getObject(HsRelatorioPostoMedidaData.class);

					// Rows are expected to arrive grouped by posto-risco; a new risco node starts
					// whenever the row's risco differs from the previous one. For example, rows
					// (R1,M1), (R1,M2), (R2,M3) give R1 with two medidas and R2 with one.
					if(riscoNode == null || !postoRisco.equals(riscoNode.getUserObject())) {
						riscoNode = new RiscoRelatorioNode(postoRisco);
						root.add(riscoNode);
					}
					riscoNode.add(new MedidaRelatorioNode(postoMedida));
				}

			} catch(Exception e) {
				ErrorLogger.logExceptionAndShow(e);
			}
		}

		setEnabled();

		// Risco nodes are ordered by their data's compareTo; any other pair, or a risco with null
		// data, is ordered by display text.
		TreeTools.sort(root, new Comparator<DefaultMutableTreeNode>() {
			@Override
			public int compare(DefaultMutableTreeNode o1, DefaultMutableTreeNode o2) {
				if(o1 instanceof RiscoRelatorioNode && o2 instanceof RiscoRelatorioNode) {
					HsRelatorioPostoRiscoData risco1 = (HsRelatorioPostoRiscoData)o1.getUserObject();
					HsRelatorioPostoRiscoData risco2 = (HsRelatorioPostoRiscoData)o2.getUserObject();
					if(risco1 != null)
						return risco1.compareTo(risco2);
				}

				return o1.toString().compareTo(o2.toString());
			}
		});

		TreeTools.refreshTree(tree, root, false);

		// Restores the selection of the medida chosen before the rebuild.
		if(selectedMedida != null)
			selectMedida();
	}

	/**
	 * If the remembered medida is no longer in the rebuilt tree, it is forgotten so later
	 * refreshes stop looking for it.
	 */
	private void selectMedida() {
		DefaultMutableTreeNode node = TreeTools.findNodeWithUserObject(selectedMedida, root);
		if(node != null) {
			TreePath path = TreeTools.getPathFor(node);
			if(path != null)
				tree.setSelectionPath(path);
		} else
			selectedMedida = null;
	}

	public void setPosto(HsRelatorioPostoData posto) {
		this.posto = posto;
		// Clearing this prevents a medida from the previous posto from being reselected after the
		// refresh.
		this.selectedMedida = null;
		doRefresh();
		setEnabled();
	}
}
