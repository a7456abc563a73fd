// Stand-in for the outside library: the build's version, from /pelverex/version.properties.
package com.evolute.project;

import java.io.InputStream;
import java.util.Properties;

public class ProjectTools
{
	private static final ProjectTools INSTANCE = new ProjectTools();

	public static ProjectTools getInstance()
	{
		return INSTANCE;
	}

	public String getVersion()
	{
		Properties properties = new Properties();
		try (InputStream in = ProjectTools.class.getResourceAsStream("/pelverex/version.properties"))
		{
			properties.load(in);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return properties.getProperty("version");
	}
}
