// Stand-in for the outside library: a ControllableComponent that names the data class it edits.
package com.evolute.utils.dataui;

public interface DataClassAware<T> extends ControllableComponent<T> {

	Class<T> getDataClass();
}
