package pelverex.logic.node;

import javax.swing.tree.DefaultMutableTreeNode;

import pelverex.data.outer.HsRelatorioPostoRiscoData;

/**
 * A risco of a report posto; shows the report risco's text, read once.
 */
public class RiscoRelatorioNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	private final String text;

	public RiscoRelatorioNode(HsRelatorioPostoRiscoData risco)
	{
		super(risco);
		text = String.valueOf(risco.toRisco_id());
	}

	public String toString()
	{
		return text;
	}
}
