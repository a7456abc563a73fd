// Stand-in for the outside library: the BEGIN of a transaction, run by the executer on its connection.
package com.evolute.utils.sql;

import java.util.List;

public class Begin extends Query
{
	public static final Begin BEGIN = new Begin();

	public String toSQL(List<Object> params)
	{
		return "BEGIN";
	}
}
