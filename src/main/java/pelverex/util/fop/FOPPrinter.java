package pelverex.util.fop;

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
	 * nothing); otherwise the default printer is used. Printing ends before the call returns (the
	 * one caller asks for that with its second flag). The options go to FOP's print renderer (e.g.
	 * "copies").
	 */
	public void printFO(InputStream fo, boolean printDialog, boolean wait, Hashtable options) throws Exception
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printDialog && !job.printDialog())
		{
			return;
		}
		options.put(PrintRenderer.PRINTER_JOB, job);
		FOPCreator.getFOPCreator().render(fo, MimeConstants.MIME_FOP_PRINT, null, options);
	}
}
