// Stand-in for the outside library: a table of query results. columnLength() is the number of rows
// (the length of a column), rowLength() the number of columns.
package com.evolute.utils.arrays;

public interface Virtual2DArray
{
	public Object get(int row, int col);

	public int columnLength();

	public int rowLength();
}
