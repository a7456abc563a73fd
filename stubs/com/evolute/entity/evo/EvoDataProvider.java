// Stand-in for the outside library: loads and stores data objects through a JDBC connection of its
// own, opened on first use.
package com.evolute.entity.evo;

import com.evolute.entity.ProviderInterface;
import com.evolute.entity.utils.ConnectionIdentity;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.SQLExecuter;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Condition;
import com.evolute.utils.sql.Delete;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Select;
import com.evolute.utils.sql.Update;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvoDataProvider implements ProviderInterface<EvoDataObject, Object>
{
	private final ConnectionIdentity identity;
	private SQLExecuter executer;

	public EvoDataProvider(ConnectionIdentity identity)
	{
		this.identity = identity;
	}

	private SQLExecuter getExecuter() throws Exception
	{
		if (executer == null)
		{
			executer = new SQLExecuter(DriverManager.getConnection(identity.getUrl(), identity.getUser(), identity.getPassword()));
		}
		return executer;
	}

	public Object load(Class<?> clazz, Object id) throws EvoDataException
	{
		return load(clazz, new Object[]{id}, new String[]{"id"});
	}

	public Object load(Class<?> clazz, Object[] values, String[] keys) throws EvoDataException
	{
		List<?> list = listLoad(clazz, values, keys, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized List listLoad(Class<?> clazz, Object[] values, String[] keys, String[] order) throws EvoDataException
	{
		try
		{
			EvoDataObject prototype = (EvoDataObject)clazz.getDeclaredConstructor().newInstance();
			String table = prototype.getTableName();
			String[] fields = prototype.getFieldNames();
			Condition where = null;
			for (int n = 0; keys != null && n < keys.length; n++)
			{
				Condition condition = new Field(column(table, keys[n])).isEqual(values[n]);
				where = where == null ? condition : where.and(condition);
			}
			Virtual2DArray rows = getExecuter().executeQuery(new Select(new String[]{table}, fields, where, order, null));
			List<EvoDataObject> list = new ArrayList<EvoDataObject>();
			for (int r = 0; r < rows.columnLength(); r++)
			{
				Map<String, Object> row = new HashMap<String, Object>();
				for (int c = 0; c < fields.length; c++)
				{
					row.put(fields[c], rows.get(r, c));
				}
				EvoDataObject object = (EvoDataObject)clazz.getDeclaredConstructor().newInstance();
				object.loaded(this, row);
				list.add(object);
			}
			return list;
		}
		catch (Exception ex)
		{
			throw new EvoDataException(ex);
		}
	}

	/**
	 * "table.column" is the column of that table, "relation.id" the relation_id column.
	 */
	private static String column(String table, String key)
	{
		int dot = key.indexOf('.');
		if (dot < 0 || key.substring(0, dot).equals(table))
		{
			return key.substring(dot + 1);
		}
		return key.endsWith(".id") ? key.substring(0, dot) + "_id" : key.substring(dot + 1);
	}

	synchronized void save(EvoDataObject object) throws EvoDataException
	{
		try
		{
			Map<String, Object> data = object.getData();
			List<Assignment> assignments = new ArrayList<Assignment>();
			for (String field : object.getFieldNames())
			{
				Object value = data.get(field);
				if (value instanceof EvoDataObject)
				{
					((EvoDataObject)value).save();
					value = ((EvoDataObject)value).get("id");
					data.put(field, value);
				}
				if (!field.equals("id") && (object.isStored() ? data.containsKey(field) : value != null))
				{
					assignments.add(new Assignment(new Field(field), value));
				}
			}
			Assignment[] values = assignments.toArray(new Assignment[assignments.size()]);
			if (object.isStored())
			{
				if (values.length > 0)
				{
					getExecuter().executeQuery(new Update(object.getTableName(), values, new Field("id").isEqual(data.get("id"))));
				}
			}
			else
			{
				Virtual2DArray keys = getExecuter().executeQuery(new Insert(object.getTableName(), values), null);
				data.put("id", keys.get(0, 0));
				object.stored(this);
			}
		}
		catch (EvoDataException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new EvoDataException(ex);
		}
	}

	synchronized void delete(EvoDataObject object) throws EvoDataException
	{
		try
		{
			getExecuter().executeQuery(new Delete(object.getTableName(), new Field("id").isEqual(object.get("id"))));
		}
		catch (Exception ex)
		{
			throw new EvoDataException(ex);
		}
	}
}
