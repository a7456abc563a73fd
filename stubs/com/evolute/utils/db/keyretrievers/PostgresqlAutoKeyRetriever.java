// Stand-in for the outside library: reads generated ids with PostgreSQL's INSERT ... RETURNING id.
package com.evolute.utils.db.keyretrievers;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.SQLExecuter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PostgresqlAutoKeyRetriever extends KeyRetriever
{
	public static final PostgresqlAutoKeyRetriever RETRIEVER = new PostgresqlAutoKeyRetriever();

	protected Object insertRow(SQLExecuter executer, String sql, Object[] row) throws SQLException
	{
		try (PreparedStatement statement = executer.prepare(sql + " RETURNING id", row, false))
		{
			Virtual2DArray result = SQLExecuter.read(statement.executeQuery());
			return result.columnLength() > 0 ? result.get(0, 0) : null;
		}
	}
}
