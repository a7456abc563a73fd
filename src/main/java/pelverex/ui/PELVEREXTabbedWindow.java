package pelverex.ui;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

/**
 * A frame whose content is a set of tabs.
 */
public class PELVEREXTabbedWindow extends PELVEREXFrame
{
	protected final JTabbedPane tabbedPane = new JTabbedPane();

	public PELVEREXTabbedWindow()
	{
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
	}
}
