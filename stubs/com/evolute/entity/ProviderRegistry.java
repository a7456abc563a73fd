// Stand-in for the outside library: the default provider factory and connection of the data objects.
package com.evolute.entity;

import com.evolute.entity.evo.EvoDataProviderFactory;
import com.evolute.entity.utils.ConnectionIdentity;

public class ProviderRegistry
{
	private static EvoDataProviderFactory factory;
	private static ConnectionIdentity defaultConnection;
	private static ProviderInterface<?, ?> defaultProvider;

	public static void registerDefaultProviderFactory(EvoDataProviderFactory providerFactory)
	{
		factory = providerFactory;
	}

	public static void registerDefaultConnection(ConnectionIdentity connection)
	{
		defaultConnection = connection;
		defaultProvider = null;
	}

	/**
	 * A provider on a connection of its own; the one of the default connection is kept as the
	 * default provider.
	 */
	public static synchronized ProviderInterface<?, ?> getDefaultProvider(ConnectionIdentity connection)
	{
		if (connection == defaultConnection && defaultProvider != null)
		{
			return defaultProvider;
		}
		ProviderInterface<?, ?> provider = factory.createProvider(connection);
		if (connection == defaultConnection)
		{
			defaultProvider = provider;
		}
		return provider;
	}

	public static ProviderInterface<?, ?> getDefaultProvider()
	{
		return getDefaultProvider(defaultConnection);
	}
}
