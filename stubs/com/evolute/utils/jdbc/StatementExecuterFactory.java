// Stand-in for the outside library: holds the statement executer set up on connect.
package com.evolute.utils.jdbc;

public class StatementExecuterFactory
{
	private static DBStatementExecuter executer;

	public static void initialize(DBStatementExecuter statementExecuter)
	{
		executer = statementExecuter;
	}

	public static DBStatementExecuter getStatementExecuter()
	{
		return executer;
	}
}
