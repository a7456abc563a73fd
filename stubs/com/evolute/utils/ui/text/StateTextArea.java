// Stand-in for the outside library: a plain text area.
package com.evolute.utils.ui.text;

import javax.swing.JTextArea;

public class StateTextArea extends JTextArea {
}
