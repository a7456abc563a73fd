package pelverex.initializer;

import javax.swing.UIManager;

/**
 * Sets up the user interface: the system look and feel.
 */
public class SIPRPUIInitializer
{
	public void doInit()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex)
		{
		}
	}
}
