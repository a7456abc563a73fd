package pelverex.higiene.gestao;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;

/**
 * A panel that refreshes only while it is showing: doRefresh refreshes now when the panel is on
 * screen, else when it is next shown.
 */
public abstract class PELVEREXLazyLoadedPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private boolean pending = false;

	public PELVEREXLazyLoadedPanel()
	{
		addHierarchyListener(new HierarchyListener()
		{
			public void hierarchyChanged(HierarchyEvent e)
			{
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && pending)
				{
					doRefresh();
				}
			}
		});
	}

	public abstract void refresh();

	public void doRefresh()
	{
		pending = !isShowing();
		if (!pending)
		{
			refresh();
		}
	}
}
