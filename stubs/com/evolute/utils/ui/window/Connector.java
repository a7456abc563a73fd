// Stand-in for the outside library: what the login window calls on the program.
package com.evolute.utils.ui.window;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public interface Connector
{
	boolean connect(String user, String passwd);

	boolean disconnect();

	void executeAction(DefaultMutableTreeNode node);

	void exit();

	MutableTreeNode getTree();
}
