// Stand-in for the outside library: SELECT columns FROM tables [WHERE] [GROUP BY] [ORDER BY]. Order
// items are "col", "col desc" or "col descending".
package com.evolute.utils.sql;

import java.util.List;

public class Select extends Query
{
	private final String[] tables;
	private final String[] columns;
	private final Condition where;
	private final String[] order;
	private final String[] groupBy;

	public Select(String[] tables, String[] columns, Condition where)
	{
		this(tables, columns, where, null, null);
	}

	public Select(String[] tables, String[] columns, Condition where, String[] order, String[] groupBy)
	{
		this.tables = tables;
		this.columns = columns;
		this.where = where;
		this.order = order;
		this.groupBy = groupBy;
	}

	public String toSQL(List<Object> params)
	{
		StringBuilder sql = new StringBuilder("SELECT " + join(columns) + " FROM " + join(tables));
		if (where != null)
		{
			sql.append(" WHERE ").append(where.toSQL(params));
		}
		if (groupBy != null)
		{
			sql.append(" GROUP BY ").append(join(groupBy));
		}
		if (order != null && order.length > 0)
		{
			String[] items = new String[order.length];
			for (int n = 0; n < order.length; n++)
			{
				items[n] = order[n].replaceAll("(?i)\\s+descending$", " DESC");
			}
			sql.append(" ORDER BY ").append(join(items));
		}
		return sql.toString();
	}
}
