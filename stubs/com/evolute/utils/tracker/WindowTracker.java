// Stand-in for the outside library: holds the navigation tree and opens the window of a label
// through its creator, or brings the already open one forward.
package com.evolute.utils.tracker;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class WindowTracker
{
	private DefaultMutableTreeNode root;
	private Map<String, WindowCreator> creators;
	private final Map<String, TrackableWindow> windows = new HashMap<String, TrackableWindow>();

	public void setRoot(DefaultMutableTreeNode root)
	{
		this.root = root;
	}

	public DefaultMutableTreeNode getRoot()
	{
		return root;
	}

	public void setCreators(Map<String, WindowCreator> creators)
	{
		this.creators = creators;
	}

	public void openWindow(String label) throws Exception
	{
		TrackableWindow window = windows.get(label);
		if (!isOpen(window))
		{
			window = creators.get(label).create();
			windows.put(label, window);
		}
		window.open();
	}

	/**
	 * Asks every open window, opened here or not, to close; false as soon as one refuses.
	 */
	public boolean quit()
	{
		for (Window window : Window.getWindows())
		{
			if (window instanceof TrackableWindow && window.isShowing() && !((TrackableWindow)window).closeIfPossible())
			{
				return false;
			}
		}
		windows.clear();
		return true;
	}

	private static boolean isOpen(TrackableWindow window)
	{
		return window instanceof Window && ((Window)window).isDisplayable();
	}
}
