// Stand-in for the outside library: a plain tree.
package leaf.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class LeafTree extends JTree {

	public LeafTree(TreeModel model) {
		super(model);
	}
}
