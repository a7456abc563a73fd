// Stand-in for the outside library: a modal dialog, shown by its constructor, where the user selects
// nodes of the given tree (several at once with Ctrl/Shift). getResult() is a new root holding the
// chosen nodes themselves (taken out of the given tree, with their subtrees), or null on cancel.
package leaf.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeInserterDialog extends JDialog {

	private DefaultMutableTreeNode result = null;

	public TreeInserterDialog(String title, DefaultMutableTreeNode choices) {
		super((Frame) null, title, true);
		JTree tree = new JTree(choices);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);

		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancelar");
		okButton.addActionListener(e -> {
			TreePath[] paths = tree.getSelectionPaths();
			result = new DefaultMutableTreeNode();
			if (paths != null)
				for (TreePath path : paths)
					result.add((DefaultMutableTreeNode) path.getLastPathComponent());
			dispose();
		});
		cancelButton.addActionListener(e -> dispose());

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(new JLabel("Seleccione um ou mais itens (Ctrl/Shift)"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 500);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public DefaultMutableTreeNode getResult() {
		return result;
	}
}
