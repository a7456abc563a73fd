// Stand-in for the outside library: spell checking of text components. No served package checks
// European Portuguese, so this is a plain stand-in: attaching a component changes nothing visible.
package com.evolute.modules.spellchecker;

import javax.swing.text.JTextComponent;

public class EvoSpellChecker {

	public enum Dictionary { PT_PT }

	public EvoSpellChecker(Dictionary[] dictionaries) {
	}

	public void attachSpellCheckToComponent(JTextComponent component) {
	}
}
