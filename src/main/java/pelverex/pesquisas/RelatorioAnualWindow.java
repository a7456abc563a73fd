/*
 * Sets the title and the 800 by 600 size of the annual report frame.
 */
package pelverex.pesquisas;

import pelverex.ui.PELVEREXFrame;

public class RelatorioAnualWindow extends PELVEREXFrame
{
	public RelatorioAnualWindow()
	{
		setTitle("Relatório Anual");
		setSize(800, 600);
	}
}
