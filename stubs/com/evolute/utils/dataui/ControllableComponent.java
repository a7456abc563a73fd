// Stand-in for the outside library: a widget that shows, gives back, clears and locks one value.
package com.evolute.utils.dataui;

public interface ControllableComponent<T> {

	void fill(T value);

	T save();

	void clear();

	void setEnabled(boolean enable);
}
