// Stand-in for the outside library: the COMMIT of a transaction, run by the executer on its connection.
package com.evolute.utils.sql;

import java.util.List;

public class Commit extends Query
{
	public static final Commit COMMIT = new Commit();

	public String toSQL(List<Object> params)
	{
		return "COMMIT";
	}
}
