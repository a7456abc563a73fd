// Stand-in for the outside library: loads data objects of a class by id or by column values.
package com.evolute.entity;

import com.evolute.entity.evo.EvoDataException;

import java.util.List;

public interface ProviderInterface<T, K>
{
	/**
	 * The object with that id, or null.
	 */
	public Object load(Class<?> clazz, Object id) throws EvoDataException;

	/**
	 * The first object whose keys have the values, or null. Keys are "column", "table.column" or
	 * "relation.id" (the relation_id column).
	 */
	public Object load(Class<?> clazz, Object[] values, String[] keys) throws EvoDataException;

	/**
	 * The objects whose keys have the values (all of them when keys is null), in the given order.
	 */
	public List listLoad(Class<?> clazz, Object[] values, String[] keys, String[] order) throws EvoDataException;
}
