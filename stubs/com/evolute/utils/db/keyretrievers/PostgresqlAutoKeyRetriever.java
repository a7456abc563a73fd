// Stand-in for the outside library: reads generated ids with PostgreSQL's INSERT ... RETURNING id.
package com.evolute.utils.db.keyretrievers;

import com.evolute.utils.arrays.Object2DArray;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.SQLExecuter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class PostgresqlAutoKeyRetriever extends KeyRetriever
{
	public static final PostgresqlAutoKeyRetriever RETRIEVER = new PostgresqlAutoKeyRetriever();

	public Virtual2DArray insert(SQLExecuter executer, String sql, List<Object[]> rows) throws SQLException
	{
		Object[][] keys = new Object[rows.size()][];
		for (int n = 0; n < keys.length; n++)
		{
			try (PreparedStatement statement = executer.prepare(sql + " RETURNING id", rows.get(n), false))
			{
				Virtual2DArray result = SQLExecuter.read(statement.executeQuery());
				keys[n] = new Object[]{result.columnLength() > 0 ? result.get(0, 0) : null};
			}
		}
		return new Object2DArray(keys);
	}
}
