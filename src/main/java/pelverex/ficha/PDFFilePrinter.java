/*
 * Prints an in-memory PDF on A4 continuous pages. The constructor copies the bytes into a buffer,
 * parses it as a PDFFile, registers the page count with the print handler and starts printing at
 * once. The handler then calls paintGraphics with each page index, and that page is drawn at its
 * own width and height on white.
 */
package pelverex.ficha;

import com.evolute.utils.print.A4ContinuoPage;
import com.evolute.utils.print.AbstractPrintHandler;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.nio.ByteBuffer;

public class PDFFilePrinter extends AbstractPrintHandler
    {
    protected byte[] pdf;
    protected PDFFile pdffile;

    public PDFFilePrinter(byte[] pdf, boolean printDialog) throws Exception
        {
        super(new A4ContinuoPage(), printDialog);

        this.pdf = pdf;

        ByteBuffer buffer = ByteBuffer.allocate(pdf.length);
        buffer.put(pdf);
        pdffile = new PDFFile(buffer);

        setNumberOfPages(pdffile.getNumPages());

        print();
        }

    protected void paintGraphics(Graphics g, PageFormat pf, int index)
        {
        try
           {
           PDFPage page = pdffile.getPage(index);
           PDFRenderer renderer = new PDFRenderer(page, (Graphics2D) g, new Rectangle(0, 0, (int) page.getWidth(), (int) page.getHeight()), null, Color.WHITE);
           // Waits until the page content is ready, so the renderer then draws it completely on
           // this thread.
           page.waitForFinish();
           renderer.run();
           }
        catch (Exception ex)
           {
           ex.printStackTrace();
           }
        }
    }
