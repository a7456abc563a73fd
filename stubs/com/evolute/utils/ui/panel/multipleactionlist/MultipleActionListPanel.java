// Stand-in for the outside library: a list of objects, one row each with its text and one button
// per row action; above the rows, one button per batch action over all objects.
package com.evolute.utils.ui.panel.multipleactionlist;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultipleActionListPanel extends JPanel {

	private final ActionFactory[] batchFactories;
	private final ActionFactory[] rowFactories;

	public MultipleActionListPanel(ActionFactory[] batchFactories, ActionFactory[] rowFactories) {
		super(new GridBagLayout());
		this.batchFactories = batchFactories;
		this.rowFactories = rowFactories;
	}

	public void showList(Object[] objects) {
		removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		for (int f = 0; f < batchFactories.length; f++) {
			Action action = batchFactories[f].createAction(objects);
			if (action != null) {
				c.gridx = f + 1;
				add(new JButton(action), c);
			}
		}
		for (Object object : objects) {
			c.gridy++;
			c.gridx = 0;
			c.weightx = 1;
			add(new JLabel(object.toString()), c);
			c.weightx = 0;
			for (int f = 0; f < rowFactories.length; f++) {
				Action action = rowFactories[f].createAction(object);
				if (action != null) {
					c.gridx = f + 1;
					add(new JButton(action), c);
				}
			}
		}
		// Takes the spare height, so the rows stay at the top.
		c.gridy++;
		c.gridx = 0;
		c.weighty = 1;
		add(new JLabel(), c);
		revalidate();
		repaint();
	}
}
