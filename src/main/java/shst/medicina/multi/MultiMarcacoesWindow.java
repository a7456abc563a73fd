/*
 * Titled, sized frame for group bookings that keeps the tracker it is given in a field.
 */
package shst.medicina.multi;

import pelverex.ui.PELVEREXFrame;

import shst.SHSTTrackerInterface;

public class MultiMarcacoesWindow extends PELVEREXFrame
{
	private SHSTTrackerInterface tracker;

	public MultiMarcacoesWindow()
	{
		setTitle("Marcações em grupo");
		setSize(800, 600);
	}

	public void setTracker(SHSTTrackerInterface tracker)
	{
		this.tracker = tracker;
	}
}
