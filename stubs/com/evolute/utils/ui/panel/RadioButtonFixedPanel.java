// Stand-in for the outside library: radio buttons in a grid of rows x cols, one per option; the
// value is the selected option's id (null = none).
package com.evolute.utils.ui.panel;

import com.evolute.utils.data.IDObject;
import com.evolute.utils.dataui.ControllableComponent;

import java.awt.GridLayout;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioButtonFixedPanel extends JPanel implements ControllableComponent<Integer> {

	private final IDObject[] options;
	private final JRadioButton[] buttons;
	private final ButtonGroup group = new ButtonGroup();

	public RadioButtonFixedPanel(IDObject[] options, int rows, int cols, int orientation, boolean flag) {
		this(options, rows, cols, orientation, flag, null);
	}

	public RadioButtonFixedPanel(IDObject[] options, int rows, int cols, int orientation, boolean flag, Object extra) {
		super(new GridLayout(rows, cols));
		this.options = options;
		buttons = new JRadioButton[options.length];
		for (int i = 0; i < options.length; i++) {
			buttons[i] = new JRadioButton(options[i].toString());
			group.add(buttons[i]);
			add(buttons[i]);
		}
	}

	public void fill(Integer id) {
		group.clearSelection();
		for (int i = 0; i < options.length; i++)
			if (Objects.equals(options[i].getID(), id))
				buttons[i].setSelected(true);
	}

	public Integer save() {
		for (int i = 0; i < options.length; i++)
			if (buttons[i].isSelected())
				return options[i].getID();
		return null;
	}

	public void clear() {
		group.clearSelection();
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		for (JRadioButton button : buttons)
			button.setEnabled(enable);
	}
}
