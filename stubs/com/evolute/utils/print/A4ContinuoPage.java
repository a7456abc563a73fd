// Stand-in for the outside library: an A4 portrait page whose whole sheet is printable.
package com.evolute.utils.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class A4ContinuoPage extends PageFormat
{
	public A4ContinuoPage()
	{
		Paper paper = new Paper();
		paper.setSize(595.28, 841.89);
		paper.setImageableArea(0, 0, 595.28, 841.89);
		setPaper(paper);
	}
}
