// Stand-in for the outside library: a text document that holds a decimal number (point or comma) of
// at most maxLength characters (a leading minus only if negatives are allowed); other inserts are refused.
package com.evolute.utils.documents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DoubleDocument extends PlainDocument {

	private final int maxLength;
	private final String pattern;

	public DoubleDocument(int maxLength, boolean allowNegative) {
		this(maxLength, (allowNegative ? "-?" : "") + "\\d*([.,]\\d*)?");
	}

	protected DoubleDocument(int maxLength, String pattern) {
		this.maxLength = maxLength;
		this.pattern = pattern;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		String old = getText(0, getLength());
		String result = old.substring(0, offset) + text + old.substring(offset);
		if (result.length() <= maxLength && result.matches(pattern))
			super.insertString(offset, text, attributes);
	}
}
