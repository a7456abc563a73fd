// Stand-in for the outside library: the widgets of a form by field name, for ComponentController.
package com.evolute.utils.dataui;

import java.util.Hashtable;

public class ComponentsHashtable extends Hashtable<String, Object> {

	/** Held under a name that has no widget: fill, save, clear and setEnabled pass it by. */
	static final Object DUMMY = new Object();

	/** A JTextComponent, a JComboBox of IDObjects or a ControllableComponent. */
	public void putComponent(String name, Object component) {
		put(name, component);
	}

	public void putDummy(String name) {
		put(name, DUMMY);
	}

	public void addMissingFieldsAsDummy(String[] names) {
		for (String name : names)
			if (!containsKey(name))
				putDummy(name);
	}
}
