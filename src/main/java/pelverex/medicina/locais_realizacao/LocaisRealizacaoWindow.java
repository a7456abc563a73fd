/*
 * Sets the title and the 800 by 600 size of the frame for the places where exams are done.
 */
package pelverex.medicina.locais_realizacao;

import pelverex.ui.PELVEREXFrame;

public class LocaisRealizacaoWindow extends PELVEREXFrame
{
	public LocaisRealizacaoWindow()
	{
		setTitle("Locais de Realização");
		setSize(800, 600);
	}
}
