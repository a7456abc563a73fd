package pelverex.companydataloaders;

import com.evolute.utils.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the user's connection settings into Singleton: the defaults shipped beside this class,
 * overridden by the file named by the system property pelverex.properties or, without it, by
 * pelverex.properties in the working directory.
 */
public class PELVEREXPropertiesLoader
{
	private static final String[] KEYS = new String[]{
		"local_url_prefix", "local_url", "local_db_name", "local_user", "local_password", "app.icon.path"};

	private static final PELVEREXPropertiesLoader INSTANCE = new PELVEREXPropertiesLoader();

	public static PELVEREXPropertiesLoader getInstance()
	{
		return INSTANCE;
	}

	public void load() throws Exception
	{
		Properties properties = new Properties();
		try (InputStream in = getClass().getResourceAsStream("pelverex.properties"))
		{
			properties.load(in);
		}
		File file = new File(System.getProperty("pelverex.properties", "pelverex.properties"));
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
		}
		for (String key : KEYS)
		{
			Singleton.setInstance(key, properties.getProperty(key));
		}
	}
}
