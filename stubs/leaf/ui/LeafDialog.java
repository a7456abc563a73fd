// Stand-in for the outside library: message dialogs.
package leaf.ui;

import javax.swing.JOptionPane;

public class LeafDialog {

	public static void error(Exception e) {
		JOptionPane.showMessageDialog(null, e.toString(), "Erro", JOptionPane.ERROR_MESSAGE);
	}
}
