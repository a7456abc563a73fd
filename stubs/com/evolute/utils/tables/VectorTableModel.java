// Stand-in for the outside library: a table model over a Vector of rows; ColumnizedObject rows give
// each column's value, other rows show their text in column 0.
package com.evolute.utils.tables;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VectorTableModel extends AbstractTableModel {

	private final String[] columnNames;
	private Vector values = new Vector();

	public VectorTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public int getRowCount() {
		return values.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		Object o = values.get(row);
		if (o instanceof ColumnizedObject)
			return ((ColumnizedObject) o).getValue(col);
		return col == 0 ? o.toString() : null;
	}

	/** Copies the rows, so the Vector from getValues may be passed back. */
	public void setValues(Collection rows) {
		values = new Vector(rows);
		fireTableDataChanged();
	}

	public Vector getValues() {
		return values;
	}

	public Object getRowAt(int row) {
		return values.get(row);
	}

	public void clearAll() {
		values.clear();
		fireTableDataChanged();
	}

	public void insertRowAt(Object row, int index) {
		values.insertElementAt(row, index);
		fireTableRowsInserted(index, index);
	}

	public void removeRowAt(int index) {
		values.remove(index);
		fireTableRowsDeleted(index, index);
	}
}
