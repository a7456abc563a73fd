// Stand-in for the outside library: a column, compared with a value (a parameter) or another column.
package com.evolute.utils.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Field
{
	private final String name;

	public Field(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public Condition isEqual(Object value)
	{
		if (value == null)
		{
			return new Condition(name + " IS NULL", new ArrayList<Object>());
		}
		return compare("=", value);
	}

	public Condition isDifferent(Object value)
	{
		return compare("IS DISTINCT FROM", value);
	}

	public Condition isLike(String pattern)
	{
		return compare("LIKE", pattern);
	}

	public Condition isLessOrEqual(Object value)
	{
		return compare("<=", value);
	}

	public Condition isGreaterOrEqual(Object value)
	{
		return compare(">=", value);
	}

	public Condition isIn(Object[] values)
	{
		if (values.length == 0)
		{
			return new Condition("FALSE", new ArrayList<Object>());
		}
		return new Condition(name + " IN (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")",
				new ArrayList<Object>(Arrays.asList(values)));
	}

	private Condition compare(String operator, Object value)
	{
		if (value instanceof Field)
		{
			return new Condition(name + " " + operator + " " + ((Field)value).name, new ArrayList<Object>());
		}
		List<Object> params = new ArrayList<Object>();
		params.add(value);
		return new Condition(name + " " + operator + " ?", params);
	}
}
