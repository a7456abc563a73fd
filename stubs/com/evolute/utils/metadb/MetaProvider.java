// Stand-in for the outside library: base class of the data providers (no members are used).
package com.evolute.utils.metadb;

public class MetaProvider
{
	public MetaProvider()
	{
	}
}
