// Stand-in for the outside library: one check box per option, in a column; gives the ticked ids.
package com.evolute.utils.ui.panel;

import com.evolute.utils.data.IDObject;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBoxPanel extends JPanel {

	private final IDObject[] options;
	private final JCheckBox[] boxes;

	public CheckBoxPanel(IDObject[] options) {
		super(new GridLayout(0, 1));
		this.options = options;
		boxes = new JCheckBox[options.length];
		for (int i = 0; i < options.length; i++) {
			boxes[i] = new JCheckBox(options[i].toString());
			add(boxes[i]);
		}
	}

	public Integer[] getSelected() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < options.length; i++)
			if (boxes[i].isSelected())
				ids.add(options[i].getID());
		return ids.toArray(new Integer[ids.size()]);
	}

	public void setSelected(Integer[] ids) {
		List<Integer> list = Arrays.asList(ids);
		for (int i = 0; i < options.length; i++)
			boxes[i].setSelected(list.contains(options[i].getID()));
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		for (JCheckBox box : boxes)
			box.setEnabled(enable);
	}
}
