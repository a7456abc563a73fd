// Stand-in for the outside library: makes the actions of a MultipleActionListPanel, for all rows
// together and for one row (null = no action).
package com.evolute.utils.ui.panel.multipleactionlist;

import javax.swing.Action;

public interface ActionFactory<T> {

	Action createAction(T[] objects);

	Action createAction(T object);
}
