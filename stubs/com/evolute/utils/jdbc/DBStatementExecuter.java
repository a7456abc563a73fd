// Stand-in for the outside library: the executer that statement-level code (the updater) runs on.
package com.evolute.utils.jdbc;

import com.evolute.utils.db.Executer;

public class DBStatementExecuter
{
	private final Executer executer;

	public DBStatementExecuter(Executer executer)
	{
		this.executer = executer;
	}

	public Executer getExecuter()
	{
		return executer;
	}
}
