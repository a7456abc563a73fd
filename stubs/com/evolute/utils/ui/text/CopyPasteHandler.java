// Stand-in for the outside library: gives a text component a Copiar/Cortar/Colar popup menu.
package com.evolute.utils.ui.text;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class CopyPasteHandler {

	public CopyPasteHandler(JTextComponent text) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem copy = new JMenuItem("Copiar");
		JMenuItem cut = new JMenuItem("Cortar");
		JMenuItem paste = new JMenuItem("Colar");
		copy.addActionListener(e -> text.copy());
		cut.addActionListener(e -> text.cut());
		paste.addActionListener(e -> text.paste());
		menu.add(copy);
		menu.add(cut);
		menu.add(paste);
		text.setComponentPopupMenu(menu);
	}
}
