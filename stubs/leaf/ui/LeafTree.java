// Stand-in for the outside library: a plain tree, with expand handles on its top nodes (its root
// is hidden by the caller).
package leaf.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class LeafTree extends JTree {

	public LeafTree(TreeModel model) {
		super(model);
		setShowsRootHandles(true);
	}
}
