// Stand-in for the outside library: a process-wide map of named values.
package com.evolute.utils;

import java.util.HashMap;
import java.util.Map;

public class Singleton
{
	private static final Map<String, Object> INSTANCES = new HashMap<String, Object>();

	public static synchronized Object getInstance(String name)
	{
		return INSTANCES.get(name);
	}

	public static synchronized void setInstance(String name, Object value)
	{
		INSTANCES.put(name, value);
	}

	public static synchronized void clear()
	{
		INSTANCES.clear();
	}
}
