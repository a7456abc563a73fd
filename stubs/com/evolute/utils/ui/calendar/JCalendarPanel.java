// Stand-in for the outside library: a date field (text dd-MM-yyyy, empty = no date) with a button
// that sets today.
package com.evolute.utils.ui.calendar;

import com.evolute.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JCalendarPanel extends JPanel implements ControllableComponent<Date> {

	private final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
	private final JTextField dateText = new JTextField(8);
	private final JButton todayButton = new JButton("Hoje");

	public JCalendarPanel(Window owner) {
		super(new BorderLayout(2, 0));
		format.setLenient(false);
		todayButton.setMargin(new Insets(0, 2, 0, 2));
		todayButton.addActionListener(e -> setDate(new Date()));
		add(dateText, BorderLayout.CENTER);
		add(todayButton, BorderLayout.EAST);
	}

	/** The date typed, at midnight; null when the field is empty or holds no valid date. */
	public Date getDate() {
		try {
			return format.parse(dateText.getText().trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public void setDate(Date date) {
		dateText.setText(date == null ? "" : format.format(date));
	}

	public void fill(Date value) {
		setDate(value);
	}

	public Date save() {
		return getDate();
	}

	public void clear() {
		setDate(null);
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		dateText.setEnabled(enable);
		todayButton.setEnabled(enable);
	}
}
