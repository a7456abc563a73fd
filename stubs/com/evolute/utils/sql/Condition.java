// Stand-in for the outside library: a where clause with its parameter values.
package com.evolute.utils.sql;

import java.util.ArrayList;
import java.util.List;

public class Condition
{
	private final String sql;
	private final List<Object> params;

	Condition(String sql, List<Object> params)
	{
		this.sql = sql;
		this.params = params;
	}

	public Condition and(Condition other)
	{
		return join("AND", other);
	}

	private Condition join(String operator, Condition other)
	{
		List<Object> all = new ArrayList<Object>(params);
		all.addAll(other.params);
		return new Condition("(" + sql + " " + operator + " " + other.sql + ")", all);
	}

	String toSQL(List<Object> out)
	{
		out.addAll(params);
		return sql;
	}
}
