// Stand-in for the outside library: moves values between a map (or a data object) and the widgets of
// a ComponentsHashtable. Text components hold text (empty text saves as ""), combo boxes of IDObjects
// the selected item's id, ControllableComponents their own value; dummies and unknown names are skipped.
package com.evolute.utils.dataui;

import com.evolute.entity.evo.EvoDataObject;
import com.evolute.utils.data.IDObject;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class ComponentController {

	public static void clear(String[] names, ComponentsHashtable components) {
		for (String name : names) {
			Object c = components.get(name);
			if (c instanceof ControllableComponent)
				((ControllableComponent) c).clear();
			else if (c instanceof JTextComponent)
				((JTextComponent) c).setText("");
			else if (c instanceof JComboBox)
				((JComboBox) c).setSelectedIndex(((JComboBox) c).getItemCount() > 0 ? 0 : -1);
		}
	}

	public static void fill(String[] names, Map<String, Object> values, ComponentsHashtable components) {
		for (String name : names)
			fillOne(components.get(name), values.get(name));
	}

	public static void fill(String[] names, Object[] values, ComponentsHashtable components) {
		for (int i = 0; i < names.length; i++)
			fillOne(components.get(names[i]), values[i]);
	}

	public static void fill(Map<String, Object> values, ComponentsHashtable components) {
		fill(components.keySet().toArray(new String[0]), values, components);
	}

	public static void fillFrom(EvoDataObject object, ComponentsHashtable components) {
		for (String name : components.keySet())
			fillOne(components.get(name), object == null ? null : object.get(name));
	}

	/** Writes the values into the map. */
	public static void save(String[] names, Map<String, Object> values, ComponentsHashtable components) {
		for (String name : names) {
			Object c = components.get(name);
			if (c == null || c == ComponentsHashtable.DUMMY)
				continue;
			values.put(name, saveOne(c));
		}
	}

	public static Map<String, Object> save(ComponentsHashtable components) {
		Map<String, Object> values = new HashMap<String, Object>();
		save(components.keySet().toArray(new String[0]), values, components);
		return values;
	}

	public static Object saveTo(EvoDataObject object, ComponentsHashtable components) {
		for (String name : components.keySet()) {
			Object c = components.get(name);
			if (c != ComponentsHashtable.DUMMY)
				object.set(name, saveOne(c));
		}
		return object;
	}

	public static void setEnabled(String[] names, boolean enable, ComponentsHashtable components) {
		for (String name : names) {
			Object c = components.get(name);
			if (c instanceof ControllableComponent)
				((ControllableComponent) c).setEnabled(enable);
			else if (c instanceof Component)
				((Component) c).setEnabled(enable);
		}
	}

	private static void fillOne(Object c, Object value) {
		if (c instanceof ControllableComponent)
			((ControllableComponent) c).fill(value);
		else if (c instanceof JTextComponent)
			((JTextComponent) c).setText(value == null ? "" : value.toString());
		else if (c instanceof JComboBox) {
			JComboBox combo = (JComboBox) c;
			combo.setSelectedIndex(-1);
			for (int i = 0; i < combo.getItemCount(); i++)
				if (Objects.equals(((IDObject) combo.getItemAt(i)).getID(), value)) {
					combo.setSelectedIndex(i);
					break;
				}
		}
	}

	private static Object saveOne(Object c) {
		if (c instanceof ControllableComponent)
			return ((ControllableComponent) c).save();
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		if (c instanceof JComboBox) {
			IDObject item = (IDObject) ((JComboBox) c).getSelectedItem();
			return item == null ? null : item.getID();
		}
		return null;
	}
}
