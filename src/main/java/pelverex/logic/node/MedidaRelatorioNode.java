package pelverex.logic.node;

import javax.swing.tree.DefaultMutableTreeNode;

import pelverex.data.outer.HsRelatorioPostoMedidaData;

/**
 * A medida of a report posto; shows the report medida's text, read once.
 */
public class MedidaRelatorioNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	private final String text;

	public MedidaRelatorioNode(HsRelatorioPostoMedidaData medida)
	{
		super(medida);
		text = String.valueOf(medida.toMedida_id());
	}

	public String toString()
	{
		return text;
	}
}
