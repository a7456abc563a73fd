// Stand-in for the outside library: an SQL statement rendered with ? parameters.
package com.evolute.utils.sql;

import java.util.List;

public abstract class Query
{
	/**
	 * Renders the statement and appends its parameter values, in order, to params.
	 */
	public abstract String toSQL(List<Object> params);

	protected static String join(String[] items)
	{
		return String.join(", ", items);
	}
}
