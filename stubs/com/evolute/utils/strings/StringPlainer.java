// Stand-in for the outside library: lower-case text without accents, for searching.
package com.evolute.utils.strings;

import java.text.Normalizer;

public class StringPlainer
{
	public static String convertString(String str)
	{
		if (str == null)
		{
			return null;
		}
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
	}
}
