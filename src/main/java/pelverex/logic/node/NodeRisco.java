package pelverex.logic.node;

import javax.swing.tree.DefaultMutableTreeNode;

import pelverex.data.outer.HsRiscoData;

/**
 * A catalogue risco in the tree of riscos offered for a posto.
 */
public class NodeRisco extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	public NodeRisco(HsRiscoData risco)
	{
		super(risco);
	}
}
