// Stand-in for the outside library: a column and the value given to it.
package com.evolute.utils.sql;

public class Assignment
{
	final Field field;
	final Object value;

	public Assignment(Field field, Object value)
	{
		this.field = field;
		this.value = value;
	}
}
