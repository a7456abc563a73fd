// Stand-in for the outside library: a window the WindowTracker opens and closes.
package com.evolute.utils.tracker;

public interface TrackableWindow
{
	void open();

	void close();

	void refresh();

	boolean closeIfPossible();

	void setVisible(boolean visible);
}
