/*
 * Sets the title and the 800 by 600 size of the ECD reception frame.
 */
package pelverex.medicina.exames.ui;

import pelverex.ui.PELVEREXFrame;

public class RecepcaoExamesWindow extends PELVEREXFrame
{
	public RecepcaoExamesWindow()
	{
		setTitle("Recepção de ECDs");
		setSize(800, 600);
	}
}
