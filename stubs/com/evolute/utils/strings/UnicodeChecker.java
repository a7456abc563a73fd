// Stand-in for the outside library: keeps the double-slash flag (nothing here reads it).
package com.evolute.utils.strings;

public class UnicodeChecker
{
	private static boolean useDoubleSlash;

	public static void setUseDoubleSlash(boolean use)
	{
		useDoubleSlash = use;
	}
}
