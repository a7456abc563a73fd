// Stand-in for the outside library: makes a button showing an icon read from the classpath.
package leaf.ui;

import javax.swing.ImageIcon;

public class LeafIconButton {

	public static LeafButton createButton(String iconPath) {
		return new LeafButton(new ImageIcon(Thread.currentThread().getContextClassLoader().getResource(iconPath)));
	}
}
