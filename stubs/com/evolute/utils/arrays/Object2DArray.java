// Stand-in for the outside library: a Virtual2DArray over an Object[][] of rows.
package com.evolute.utils.arrays;

public class Object2DArray implements Virtual2DArray
{
	private final Object[][] data;

	public Object2DArray(Object[][] data)
	{
		this.data = data;
	}

	public Object get(int row, int col)
	{
		return data[row][col];
	}

	public int columnLength()
	{
		return data.length;
	}

	public int rowLength()
	{
		return data.length == 0 ? 0 : data[0].length;
	}
}
