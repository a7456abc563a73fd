// Stand-in for the outside library: a text document that holds a whole number of at most maxLength
// characters (a leading minus only if negatives are allowed); other inserts are refused.
package com.evolute.utils.documents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {

	private final int maxLength;
	private final String pattern;

	public IntegerDocument(int maxLength, boolean allowNegative) {
		this.maxLength = maxLength;
		pattern = allowNegative ? "-?\\d*" : "\\d*";
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		String old = getText(0, getLength());
		String result = old.substring(0, offset) + text + old.substring(offset);
		if (result.length() <= maxLength && result.matches(pattern))
			super.insertString(offset, text, attributes);
	}
}
