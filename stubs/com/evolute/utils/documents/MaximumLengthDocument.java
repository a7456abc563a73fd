// Stand-in for the outside library: a text document that keeps at most maxLength characters.
package com.evolute.utils.documents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MaximumLengthDocument extends PlainDocument {

	private final int maxLength;

	public MaximumLengthDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	/** Inserts only as much of the text as still fits. */
	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		int room = maxLength - getLength();
		if (text != null && room > 0)
			super.insertString(offset, text.length() > room ? text.substring(0, room) : text, attributes);
	}
}
