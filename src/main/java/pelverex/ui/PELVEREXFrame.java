package pelverex.ui;

import com.evolute.utils.tracker.TrackableWindow;

import javax.swing.JFrame;

/**
 * Base frame of the program's windows, with the default TrackableWindow behaviour: open shows the
 * window and brings it forward, close hides and disposes it.
 */
public class PELVEREXFrame extends JFrame implements TrackableWindow
{
	public PELVEREXFrame()
	{
	}

	public void open()
	{
		setVisible(true);
		toFront();
	}

	public void close()
	{
		setVisible(false);
		dispose();
	}

	public void refresh()
	{
	}

	public boolean closeIfPossible()
	{
		close();
		return true;
	}
}
