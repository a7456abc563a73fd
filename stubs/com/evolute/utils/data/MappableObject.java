// Stand-in for the outside library: an id paired with a value to show (combos, lists, one-column tables).
package com.evolute.utils.data;

import com.evolute.utils.tables.ColumnizedObject;

public class MappableObject implements IDObject, ColumnizedObject {

	private final Integer id;
	private final Object value;
	private boolean nullEqualsNull = false;

	public MappableObject(Integer id, Object value) {
		this.id = id;
		this.value = value;
	}

	public Integer getID() {
		return id;
	}

	public Object getValue(int col) {
		return col == 0 ? value : null;
	}

	/** Whether two objects with a null id are equal. */
	public void nullEqualsNull(boolean nullEqualsNull) {
		this.nullEqualsNull = nullEqualsNull;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MappableObject))
			return false;
		Integer other = ((MappableObject) o).id;
		return id == null ? other == null && nullEqualsNull : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}
}
