// Stand-in for the outside library: a DBManager over JDBC. The constructor connects at once, so a
// wrong password or an absent server throws.
package com.evolute.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JDBCManager implements DBManager
{
	private final String url;
	private final String user;
	private final String password;
	// One for the whole program: owners that keep it go on over the connection of the latest login.
	private static final SQLExecuter SHARED = new SQLExecuter(null);
	private final List<Connection> connections = new ArrayList<Connection>();

	/**
	 * The three sizes of the connection pool and the last argument are not used here.
	 */
	public JDBCManager(String url, String user, String password, int initial, int max, int idle, Object options)
			throws DBException
	{
		this.url = url;
		this.user = user;
		this.password = password;
		SHARED.setConnection(connect());
	}

	private Connection connect() throws DBException
	{
		try
		{
			Connection connection = DriverManager.getConnection(url, user, password);
			connections.add(connection);
			return connection;
		}
		catch (SQLException ex)
		{
			throw new DBException(ex);
		}
	}

	public Executer getSharedExecuter(Object owner)
	{
		return SHARED;
	}

	public synchronized Executer getExclusiveExecuter(Object owner) throws DBException
	{
		return new SQLExecuter(connect());
	}

	public synchronized void close() throws DBException
	{
		try
		{
			for (Connection connection : connections)
			{
				connection.close();
			}
		}
		catch (SQLException ex)
		{
			throw new DBException(ex);
		}
	}
}
