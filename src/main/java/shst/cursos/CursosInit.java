package shst.cursos;

/**
 * Sets up the courses module; the program runs without it (hasCursos is false), so there is
 * nothing to set up.
 */
public class CursosInit
{
	public static void initFactory()
	{
	}
}
