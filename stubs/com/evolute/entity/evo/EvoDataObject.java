// Stand-in for the outside library: a row of a table as a map of column values. A subclass declares
// public static TABLENAME, FIELD_NAMES, FIELD_CLASSES and, optionally, REFERENCES ({column, class}
// pairs). A reference column holds the referenced id, or the object itself until it is saved.
package com.evolute.entity.evo;

import com.evolute.entity.ProviderInterface;
import com.evolute.entity.ProviderRegistry;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EvoDataObject implements Serializable
{
	private final Map<String, Object> data = new HashMap<String, Object>();
	private transient EvoDataProvider provider;
	private boolean stored = false;

	public EvoDataObject()
	{
	}

	void loaded(EvoDataProvider loader, Map<String, Object> values)
	{
		provider = loader;
		stored = true;
		data.putAll(values);
	}

	boolean isStored()
	{
		return stored;
	}

	void stored(EvoDataProvider saver)
	{
		provider = saver;
		stored = true;
	}

	Map<String, Object> getData()
	{
		return data;
	}

	public Object get(String field)
	{
		return data.get(field);
	}

	public void set(String field, Object value)
	{
		data.put(field, value);
	}

	public String getTableName()
	{
		return (String)getStatic("TABLENAME");
	}

	public String[] getFieldNames()
	{
		return (String[])getStatic("FIELD_NAMES");
	}

	public Class<?> getFieldClass(String field)
	{
		return ((Class<?>[])getStatic("FIELD_CLASSES"))[Arrays.asList(getFieldNames()).indexOf(field)];
	}

	/**
	 * The referenced class of each reference column.
	 */
	public Map<String, Class<?>> getReferences()
	{
		Map<String, Class<?>> references = new HashMap<String, Class<?>>();
		try
		{
			for (Object[] reference : (Object[][])getClass().getField("REFERENCES").get(null))
			{
				references.put((String)reference[0], (Class<?>)reference[1]);
			}
		}
		catch (NoSuchFieldException ex)
		{
			// no references
		}
		catch (IllegalAccessException ex)
		{
			throw new IllegalStateException(ex);
		}
		return references;
	}

	private Object getStatic(String name)
	{
		try
		{
			return getClass().getField(name).get(null);
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public Object[] getPropertiesValues(String[] fields)
	{
		Object[] values = new Object[fields.length];
		for (int n = 0; n < fields.length; n++)
		{
			values[n] = get(fields[n]);
		}
		return values;
	}

	/**
	 * A copy of the values, with "to_<column>" holding the referenced object of each reference.
	 */
	public Map<String, Object> getHashData()
	{
		Map<String, Object> hash = new HashMap<String, Object>(data);
		for (Map.Entry<String, Class<?>> reference : getReferences().entrySet())
		{
			hash.put("to_" + reference.getKey(), toReference(reference.getKey(), reference.getValue()));
		}
		return hash;
	}

	/**
	 * Sets the columns given in the map, "to_<column>" keys setting the reference; other keys are
	 * ignored and the columns not given keep their values.
	 */
	public void setHashData(Map<String, Object> hash)
	{
		List<String> fields = Arrays.asList(getFieldNames());
		Map<String, Class<?>> references = getReferences();
		for (Map.Entry<String, Object> entry : hash.entrySet())
		{
			String key = entry.getKey();
			if (key.startsWith("to_") && references.containsKey(key.substring(3)))
			{
				set(key.substring(3), entry.getValue());
			}
			else if (fields.contains(key))
			{
				set(key, entry.getValue());
			}
		}
	}

	/**
	 * The referenced object of a column, loaded by its id; null when the column is empty.
	 */
	protected EvoDataObject toReference(String field, Class<?> clazz)
	{
		Object value = get(field);
		if (value == null || value instanceof EvoDataObject)
		{
			return (EvoDataObject)value;
		}
		try
		{
			return (EvoDataObject)getProvider().load(clazz, value);
		}
		catch (EvoDataException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	protected void setReference(String field, EvoDataObject object)
	{
		set(field, object);
	}

	protected <T extends EvoDataObject> List fromReference(Class<T> clazz, Integer id, String referingProperty, String... order)
			throws EvoDataException
	{
		return getProvider().listLoad(clazz, new Object[]{id}, new String[]{referingProperty}, order);
	}

	public ProviderInterface getProvider()
	{
		return provider != null ? provider : ProviderRegistry.getDefaultProvider();
	}

	/**
	 * Inserts the object with a generated id, or updates its row; referenced objects held as objects
	 * are saved first and their ids stored.
	 */
	public void save() throws EvoDataException
	{
		((EvoDataProvider)getProvider()).save(this);
	}

	public void delete() throws EvoDataException
	{
		((EvoDataProvider)getProvider()).delete(this);
	}

	public boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (other == null || other.getClass() != getClass() || get("id") == null)
			return false;
		return get("id").equals(((EvoDataObject)other).get("id"));
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}
}
