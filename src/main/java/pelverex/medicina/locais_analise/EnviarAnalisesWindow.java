/*
 * Sets the title and the 800 by 600 size of the frame for sending ECDs to analysis.
 */
package pelverex.medicina.locais_analise;

import pelverex.ui.PELVEREXFrame;

public class EnviarAnalisesWindow extends PELVEREXFrame
{
	public EnviarAnalisesWindow()
	{
		setTitle("Enviar ECDs PELVEREX para Análise");
		setSize(800, 600);
	}
}
