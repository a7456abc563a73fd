// Stand-in for the outside library: reads generated ids through JDBC's getGeneratedKeys.
package com.evolute.utils.db.keyretrievers;

import com.evolute.utils.db.SQLExecuter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JDBCAutoKeyRetriever extends KeyRetriever
{
	public static final JDBCAutoKeyRetriever DEFAULT = new JDBCAutoKeyRetriever();

	protected Object insertRow(SQLExecuter executer, String sql, Object[] row) throws SQLException
	{
		try (PreparedStatement statement = executer.prepare(sql, row, true))
		{
			statement.executeUpdate();
			try (ResultSet result = statement.getGeneratedKeys())
			{
				return result.next() ? result.getObject("id") : null;
			}
		}
	}
}
