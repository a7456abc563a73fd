// Stand-in for the outside library: asks an insert for its generated keys.
package com.evolute.utils.db;

public class SQLRetriever
{
	public SQLRetriever()
	{
	}
}
