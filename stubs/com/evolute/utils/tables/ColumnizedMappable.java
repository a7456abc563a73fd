// Stand-in for the outside library: a table row with an id and its column values.
package com.evolute.utils.tables;

import com.evolute.utils.data.IDObject;

public class ColumnizedMappable implements IDObject, ColumnizedObject {

	private final Integer id;
	private final Object[] values;

	public ColumnizedMappable(Integer id, Object... values) {
		this.id = id;
		this.values = values;
	}

	public Integer getID() {
		return id;
	}

	public Object getValue(int col) {
		return col < values.length ? values[col] : null;
	}
}
