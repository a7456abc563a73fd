// Stand-in for the outside library: a JTable with a tooltip column and fixed column widths.
package com.evolute.utils.tables;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class BaseTable extends JTable {

	private int toolTipColumn = -1;

	public BaseTable(TableModel model) {
		super(model);
	}

	/** The tooltip of every row is the text of this column. */
	public void setToolTipColumn(int col) {
		toolTipColumn = col;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		if (toolTipColumn < 0 || row < 0)
			return null;
		Object value = getModel().getValueAt(convertRowIndexToModel(row), toolTipColumn);
		return value == null ? null : value.toString();
	}

	public void fixColumnWidth(int col, int width) {
		TableColumn column = getColumnModel().getColumn(col);
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}

	public void setNonResizableNorReordable() {
		getTableHeader().setResizingAllowed(false);
		getTableHeader().setReorderingAllowed(false);
	}
}
