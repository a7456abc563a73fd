// Stand-in for the outside library: how an insert reads back the ids it generated.
package com.evolute.utils.db.keyretrievers;

import com.evolute.utils.arrays.Object2DArray;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.SQLExecuter;

import java.sql.SQLException;
import java.util.List;

public abstract class KeyRetriever
{
	/**
	 * Inserts each row and returns one row with the generated id per inserted row.
	 */
	public Virtual2DArray insert(SQLExecuter executer, String sql, List<Object[]> rows) throws SQLException
	{
		Object[][] keys = new Object[rows.size()][];
		for (int n = 0; n < keys.length; n++)
		{
			keys[n] = new Object[]{insertRow(executer, sql, rows.get(n))};
		}
		return new Object2DArray(keys);
	}

	/**
	 * Inserts one row and returns its generated id.
	 */
	protected abstract Object insertRow(SQLExecuter executer, String sql, Object[] row) throws SQLException;
}
