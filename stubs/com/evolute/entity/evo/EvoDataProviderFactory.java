// Stand-in for the outside library: makes providers, each on a JDBC connection of its own.
package com.evolute.entity.evo;

import com.evolute.entity.ProviderInterface;
import com.evolute.entity.utils.ConnectionIdentity;

public class EvoDataProviderFactory
{
	public ProviderInterface<?, ?> createProvider(ConnectionIdentity connection)
	{
		return new EvoDataProvider(connection);
	}
}
