// Stand-in for the outside library: shows exceptions in error dialogs.
package com.evolute.utils.ui;

import javax.swing.JOptionPane;

public class DialogException
{
	public static void showExceptionMessage(Exception ex, String message, boolean showDetails)
	{
		JOptionPane.showMessageDialog(null, showDetails ? message + "\n" + ex : message, "Erro",
				JOptionPane.ERROR_MESSAGE);
	}

	public static void showException(Exception ex)
	{
		showExceptionMessage(ex, "Ocorreu um erro.", true);
	}
}
