// Stand-in for the outside library: a plain text field.
package com.evolute.utils.ui.text;

import javax.swing.JTextField;

public class StateTextField extends JTextField {
}
