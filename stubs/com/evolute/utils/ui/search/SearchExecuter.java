// Stand-in for the outside library: the back end of a SearchDialog.
package com.evolute.utils.ui.search;

import com.evolute.utils.arrays.Virtual2DArray;

public interface SearchExecuter {

	boolean hasDetails();

	String getSearchTitle();

	String[] getColumnNames();

	void showDetails(SearchDialog dialog, Object id) throws Exception;

	/** Rows of [id, column 1, column 2, ...]. */
	Virtual2DArray search(String pattern) throws Exception;
}
