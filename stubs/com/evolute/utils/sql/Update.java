// Stand-in for the outside library: UPDATE table SET column = ?... [WHERE].
package com.evolute.utils.sql;

import java.util.List;

public class Update extends Query
{
	private final String table;
	private final Assignment[] assignments;
	private final Condition where;

	public Update(String table, Assignment[] assignments, Condition where)
	{
		this.table = table;
		this.assignments = assignments;
		this.where = where;
	}

	public String toSQL(List<Object> params)
	{
		String[] sets = new String[assignments.length];
		for (int n = 0; n < assignments.length; n++)
		{
			sets[n] = assignments[n].field.getName() + " = ?";
			params.add(assignments[n].value);
		}
		return "UPDATE " + table + " SET " + join(sets) + (where == null ? "" : " WHERE " + where.toSQL(params));
	}
}
