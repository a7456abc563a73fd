/*
 * Window for the courses module, titled and sized when it is built.
 */
package shst.cursos;

import pelverex.ui.PELVEREXFrame;

public class CursosWindowAdapter extends PELVEREXFrame
{
	public CursosWindowAdapter()
	{
		setTitle("Gestão de Cursos");
		setSize(800, 600);
	}
}
