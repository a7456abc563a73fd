// Stand-in for the outside library: the ROLLBACK of a transaction, run by the executer on its connection.
package com.evolute.utils.sql;

import java.util.List;

public class Rollback extends Query
{
	public static final Rollback ROLLBACK = new Rollback();

	public String toSQL(List<Object> params)
	{
		return "ROLLBACK";
	}
}
