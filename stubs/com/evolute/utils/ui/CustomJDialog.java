// Stand-in for the outside library: a JDialog that centers itself on the screen or on its owner.
package com.evolute.utils.ui;

import java.awt.Frame;

import javax.swing.JDialog;

public class CustomJDialog extends JDialog
{
	public CustomJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public void center()
	{
		setLocationRelativeTo(null);
	}

	public void centerSuper()
	{
		setLocationRelativeTo(getOwner());
	}
}
