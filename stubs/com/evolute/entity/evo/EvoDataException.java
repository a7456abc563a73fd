// Stand-in for the outside library: a failure loading or storing data objects.
package com.evolute.entity.evo;

public class EvoDataException extends Exception
{
	public EvoDataException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
