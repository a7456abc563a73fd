// Stand-in for the outside library: hands out executers over the database's connections.
package com.evolute.utils.db;

public interface DBManager
{
	/**
	 * The one executer shared by all owners.
	 */
	public Executer getSharedExecuter(Object owner) throws DBException;

	/**
	 * An executer on a connection of its own.
	 */
	public Executer getExclusiveExecuter(Object owner) throws DBException;

	public void close() throws DBException;
}
