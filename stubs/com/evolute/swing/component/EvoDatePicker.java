// Stand-in for the outside library: a date field, the same as JCalendarPanel.
package com.evolute.swing.component;

import com.evolute.utils.ui.calendar.JCalendarPanel;

public class EvoDatePicker extends JCalendarPanel {

	public EvoDatePicker() {
		super(null);
	}
}
