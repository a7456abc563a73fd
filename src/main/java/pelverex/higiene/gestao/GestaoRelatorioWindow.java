/*
 * An empty 800 by 600 frame titled for managing H&S reports.
 */
package pelverex.higiene.gestao;

import pelverex.ui.PELVEREXFrame;

public class GestaoRelatorioWindow extends PELVEREXFrame
{
	public GestaoRelatorioWindow()
	{
		setTitle("Gestão de Relatório de H&S");
		setSize(800, 600);
	}
}
