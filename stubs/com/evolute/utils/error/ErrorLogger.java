// Stand-in for the outside library: logs through the current Logger (stderr before one is set).
package com.evolute.utils.error;

import javax.swing.JOptionPane;

public class ErrorLogger
{
	private static Logger logger;

	public static void setLogger(Logger newLogger)
	{
		logger = newLogger;
	}

	public static void log(String str)
	{
		if (logger == null)
		{
			System.err.println(str);
		}
		else
		{
			logger.log(str);
		}
	}

	public static void logException(Throwable ex)
	{
		if (logger == null)
		{
			ex.printStackTrace();
		}
		else
		{
			logger.logException(ex);
		}
	}

	public static void logExceptionAndShow(Throwable ex)
	{
		logException(ex);
		JOptionPane.showMessageDialog(null, ex.toString(), "Erro", JOptionPane.ERROR_MESSAGE);
	}
}
