// Stand-in for the outside library: an Executer over one JDBC connection. Begin, Commit and Rollback
// drive the connection's transaction; values are bound as parameters.
package com.evolute.utils.db;

import com.evolute.utils.arrays.Object2DArray;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.sql.Begin;
import com.evolute.utils.sql.Commit;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Query;
import com.evolute.utils.sql.Rollback;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class SQLExecuter implements Executer
{
	private Connection connection;

	public SQLExecuter(Connection connection)
	{
		this.connection = connection;
	}

	public Virtual2DArray executeQuery(Insert insert, SQLRetriever retriever) throws DBException
	{
		return executeQuery(insert);
	}

	public synchronized Virtual2DArray executeQuery(Query query) throws DBException
	{
		try
		{
			if (query instanceof Begin)
			{
				connection.setAutoCommit(false);
			}
			else if (query instanceof Commit || query instanceof Rollback)
			{
				if (!connection.getAutoCommit())
				{
					if (query instanceof Commit)
						connection.commit();
					else
						connection.rollback();
					connection.setAutoCommit(true);
				}
			}
			else
			{
				List<Object> params = new ArrayList<Object>();
				String sql = query.toSQL(params);
				if (query instanceof Insert)
				{
					return Insert.getDefaultKeyRetriever().insert(this, sql, ((Insert)query).getRows());
				}
				PreparedStatement statement = prepare(sql, params.toArray(), false);
				try
				{
					if (statement.execute())
					{
						return read(statement.getResultSet());
					}
				}
				finally
				{
					statement.close();
				}
			}
			return new Object2DArray(new Object[0][0]);
		}
		catch (SQLException ex)
		{
			throw new DBException(ex);
		}
	}

	/**
	 * Runs a script of SQL statements, as they are written.
	 */
	public synchronized void executeScript(String script) throws DBException
	{
		try (Statement statement = connection.createStatement())
		{
			statement.execute(script);
		}
		catch (SQLException ex)
		{
			throw new DBException(ex);
		}
	}

	public PreparedStatement prepare(String sql, Object[] params, boolean keys) throws SQLException
	{
		PreparedStatement statement = keys ? connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
				: connection.prepareStatement(sql);
		for (int n = 0; n < params.length; n++)
		{
			Object value = params[n];
			if (value == null)
				statement.setNull(n + 1, Types.NULL);
			else if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp))
				statement.setTimestamp(n + 1, new Timestamp(((java.util.Date)value).getTime()));
			else
				statement.setObject(n + 1, value);
		}
		return statement;
	}

	public static Virtual2DArray read(ResultSet result) throws SQLException
	{
		int columns = result.getMetaData().getColumnCount();
		List<Object[]> rows = new ArrayList<Object[]>();
		while (result.next())
		{
			Object[] row = new Object[columns];
			for (int c = 0; c < columns; c++)
			{
				row[c] = result.getObject(c + 1);
			}
			rows.add(row);
		}
		result.close();
		return new Object2DArray(rows.toArray(new Object[rows.size()][]));
	}

	public synchronized void setConnection(Connection connection)
	{
		this.connection = connection;
	}

	public Connection getConnection()
	{
		return connection;
	}
}
