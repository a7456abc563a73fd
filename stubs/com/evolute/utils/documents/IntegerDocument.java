// Stand-in for the outside library: a text document that holds a whole number of at most maxLength
// characters (a leading minus only if negatives are allowed); other inserts are refused.
package com.evolute.utils.documents;

public class IntegerDocument extends DoubleDocument {

	public IntegerDocument(int maxLength, boolean allowNegative) {
		super(maxLength, allowNegative ? "-?\\d*" : "\\d*");
	}
}
