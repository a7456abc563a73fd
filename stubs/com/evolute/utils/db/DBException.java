// Stand-in for the outside library: a database failure.
package com.evolute.utils.db;

public class DBException extends Exception
{
	public DBException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
