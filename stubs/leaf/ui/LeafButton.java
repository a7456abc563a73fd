// Stand-in for the outside library: a plain button.
package leaf.ui;

import javax.swing.Icon;
import javax.swing.JButton;

public class LeafButton extends JButton {

	public LeafButton(Icon icon) {
		super(icon);
	}
}
