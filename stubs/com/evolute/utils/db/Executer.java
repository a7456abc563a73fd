// Stand-in for the outside library: runs SQL statements built with com.evolute.utils.sql.
package com.evolute.utils.db;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Query;

public interface Executer
{
	/**
	 * Returns the rows of a select, the generated ids of an insert, or no rows.
	 */
	public Virtual2DArray executeQuery(Query query) throws DBException;

	public Virtual2DArray executeQuery(Insert insert, SQLRetriever retriever) throws DBException;
}
