package pelverex.util;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;

/**
 * Reads query results into the shapes the providers hand out.
 */
public class Rows
{
	private Rows()
	{
	}

	public static Object[][] toArray(Virtual2DArray array)
	{
		Object[][] rows = new Object[array.columnLength()][array.rowLength()];
		for (int n = 0; n < rows.length; n++)
		{
			for (int c = 0; c < rows[n].length; c++)
			{
				rows[n][c] = array.get(n, c);
			}
		}
		return rows;
	}

	/**
	 * One MappableObject of id and text per row whose first two columns are these.
	 */
	public static IDObject[] toIDObjects(Virtual2DArray array)
	{
		IDObject[] objects = new IDObject[array.columnLength()];
		for (int n = 0; n < objects.length; n++)
		{
			objects[n] = new MappableObject((Integer)array.get(n, 0), array.get(n, 1));
		}
		return objects;
	}
}
