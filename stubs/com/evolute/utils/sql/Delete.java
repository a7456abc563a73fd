// Stand-in for the outside library: DELETE FROM table [WHERE].
package com.evolute.utils.sql;

import java.util.List;

public class Delete extends Query
{
	private final String table;
	private final Condition where;

	public Delete(String table, Condition where)
	{
		this.table = table;
		this.where = where;
	}

	public String toSQL(List<Object> params)
	{
		return "DELETE FROM " + table + (where == null ? "" : " WHERE " + where.toSQL(params));
	}
}
