// Stand-in for the outside library: reads a date typed in one of the usual forms.
package com.evolute.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
	private static final String[] FORMATS = {"dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "dd.MM.yyyy"};

	public static Date guessDate(String text)
	{
		for (String format : FORMATS)
		{
			SimpleDateFormat parser = new SimpleDateFormat(format);
			parser.setLenient(false);
			try
			{
				return parser.parse(text.trim());
			}
			catch (ParseException ex)
			{
			}
		}
		return null;
	}
}
