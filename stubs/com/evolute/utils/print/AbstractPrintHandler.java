// Stand-in for the outside library: prints a number of pages through java.awt.print, with an
// optional print dialog (cancel prints nothing); subclasses paint each page, numbered from 1.
package com.evolute.utils.print;

import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public abstract class AbstractPrintHandler
{
	private final A4ContinuoPage page;
	private final boolean printDialog;
	private int numberOfPages;

	public AbstractPrintHandler(A4ContinuoPage page, boolean printDialog)
	{
		this.page = page;
		this.printDialog = printDialog;
	}

	protected void setNumberOfPages(int numberOfPages)
	{
		this.numberOfPages = numberOfPages;
	}

	public void print() throws Exception
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		Book book = new Book();
		book.append(new Printable()
		{
			public int print(Graphics g, PageFormat pf, int pageIndex)
			{
				paintGraphics(g, pf, pageIndex + 1);
				return PAGE_EXISTS;
			}
		}, page, numberOfPages);
		job.setPageable(book);
		if (printDialog && !job.printDialog())
		{
			return;
		}
		job.print();
	}

	protected abstract void paintGraphics(Graphics g, PageFormat pf, int pageNumber);
}
