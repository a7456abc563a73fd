// Stand-in for the outside library: INSERT INTO table (columns) VALUES (?...). A value that is an
// array inserts one row per element, the other values repeated.
package com.evolute.utils.sql;

import com.evolute.utils.db.keyretrievers.KeyRetriever;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Insert extends Query
{
	private static KeyRetriever defaultKeyRetriever;

	private final String table;
	private final Assignment[] assignments;

	public Insert(String table, Assignment[] assignments)
	{
		this.table = table;
		this.assignments = assignments;
	}

	public static void setDefaultKeyRetriever(KeyRetriever retriever)
	{
		defaultKeyRetriever = retriever;
	}

	public static KeyRetriever getDefaultKeyRetriever()
	{
		return defaultKeyRetriever;
	}

	public String toSQL(List<Object> params)
	{
		String[] columns = new String[assignments.length];
		for (int n = 0; n < assignments.length; n++)
		{
			columns[n] = assignments[n].field.getName();
			params.add(assignments[n].value);
		}
		return "INSERT INTO " + table + " (" + join(columns) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(columns.length, "?")) + ")";
	}

	/**
	 * The parameter values of each row to insert.
	 */
	public List<Object[]> getRows()
	{
		int count = 1;
		for (Assignment assignment : assignments)
		{
			if (assignment.value != null && assignment.value.getClass().isArray() && !(assignment.value instanceof byte[]))
			{
				count = Array.getLength(assignment.value);
			}
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int r = 0; r < count; r++)
		{
			Object[] row = new Object[assignments.length];
			for (int n = 0; n < assignments.length; n++)
			{
				Object value = assignments[n].value;
				boolean array = value != null && value.getClass().isArray() && !(value instanceof byte[]);
				row[n] = array ? Array.get(value, r) : value;
			}
			rows.add(row);
		}
		return rows;
	}
}
