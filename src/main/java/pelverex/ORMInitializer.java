/*
 * Sets up the entity provider layer for one database connection and publishes the resulting
 * provider in Singleton.
 */
package pelverex;

import com.evolute.entity.ProviderInterface;
import com.evolute.entity.ProviderRegistry;
import com.evolute.entity.evo.EvoDataProviderFactory;
import com.evolute.entity.utils.ConnectionIdentity;
import com.evolute.utils.Singleton;
import com.evolute.utils.db.keyretrievers.PostgresqlAutoKeyRetriever;
import com.evolute.utils.sql.Insert;

public class ORMInitializer {

	public ORMInitializer()
	{

	}
	
	public void initializeORM(String url, String user, String password) {
		
		// Replaces the key retriever set in Main.main, so inserts made after connect use this one.
		Insert.setDefaultKeyRetriever(PostgresqlAutoKeyRetriever.RETRIEVER);
	
		ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
		
		ConnectionIdentity conn = new ConnectionIdentity(url, user);
		conn.setPassword(password);		
		
		ProviderRegistry.registerDefaultConnection(conn);
		
		ProviderInterface<?,?> provider = ProviderRegistry.getDefaultProvider(conn);

		// The same provider is stored under both keys.
		Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", provider);
		Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", provider);
	}	
	
}
