// Stand-in for the outside library: a table row that gives the value of each column.
package com.evolute.utils.tables;

public interface ColumnizedObject {

	Object getValue(int col);
}
