// Stand-in for the outside library: reads generated ids through JDBC's getGeneratedKeys.
package com.evolute.utils.db.keyretrievers;

import com.evolute.utils.arrays.Object2DArray;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.SQLExecuter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class JDBCAutoKeyRetriever extends KeyRetriever
{
	public static final JDBCAutoKeyRetriever DEFAULT = new JDBCAutoKeyRetriever();

	public Virtual2DArray insert(SQLExecuter executer, String sql, List<Object[]> rows) throws SQLException
	{
		Object[][] keys = new Object[rows.size()][1];
		for (int n = 0; n < keys.length; n++)
		{
			try (PreparedStatement statement = executer.prepare(sql, rows.get(n), true))
			{
				statement.executeUpdate();
				ResultSet result = statement.getGeneratedKeys();
				keys[n][0] = result.next() ? result.getObject("id") : null;
				result.close();
			}
		}
		return new Object2DArray(keys);
	}
}
