package pelverex.util.fop;

import com.evolute.utils.error.ErrorLogger;

import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.util.Hashtable;

import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.print.PrintRenderer;

/**
 * Prints XSL-FO on a system printer through FOP's print renderer.
 */
public class FOPPrinter
{
	private static final FOPPrinter PRINTER = new FOPPrinter();

	public static FOPPrinter getFOPPrinter()
	{
		return PRINTER;
	}

	/**
	 * printDialog: the user first picks the printer in the print dialog (cancelling prints
	 * nothing); otherwise the default printer is used. wait: print before returning; otherwise
	 * print on a background thread. The options go to FOP's print renderer (e.g. "copies").
	 */
	public void printFO(final InputStream fo, boolean printDialog, boolean wait, final Hashtable options) throws Exception
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printDialog && !job.printDialog())
		{
			return;
		}
		options.put(PrintRenderer.PRINTER_JOB, job);
		if (wait)
		{
			FOPCreator.getFOPCreator().render(fo, MimeConstants.MIME_FOP_PRINT, null, options);
		}
		else
		{
			new Thread() {
				public void run()
				{
					try
					{
						FOPCreator.getFOPCreator().render(fo, MimeConstants.MIME_FOP_PRINT, null, options);
					}
					catch (Exception ex)
					{
						ErrorLogger.logExceptionAndShow(ex);
					}
				}
			}.start();
		}
	}
}
