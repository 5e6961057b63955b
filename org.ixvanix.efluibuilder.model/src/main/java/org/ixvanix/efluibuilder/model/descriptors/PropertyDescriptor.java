package org.ixvanix.efluibuilder.model.descriptors;

import java.util.ArrayList;
import java.util.List;

/**
 * One property of a component: its name, its type (which also says which editor edits it, and a
 * type starting with "group" holds child properties), its default value and the manager that
 * knows its type's constants. The other constructor arguments are read by no caller and are not
 * kept.
 */
public class PropertyDescriptor {
	private String name;
	private String type;
	private String def;
	private DescriptorManager manager;
	private List<PropertyDescriptor> children = new ArrayList<PropertyDescriptor>();

	public PropertyDescriptor(String name, String desc, String type, String def, String longdesc,
			String group, String tabGroup, String editor, String renderer, String valueType,
			String restriction, DescriptorManager manager) {
		this.name = name;
		this.type = type;
		this.def = def;
		this.manager = manager;
	}

	public String getPropertyName() {
		return name;
	}

	public String getPropertyType() {
		return type;
	}

	public String getDefaultValue() {
		return def;
	}

	/**
	 * The type of the same name in the manager, or null when the type has no entry (plain types
	 * such as string or int).
	 */
	public TypeDescriptor getTypeDescriptor() {
		return manager.getTypeDescriptor(type);
	}

	/**
	 * The child properties of a group property in file order; empty for other properties.
	 */
	public List<PropertyDescriptor> getChildPropertyDescriptors() {
		return children;
	}

	void addChildPropertyDescriptor(PropertyDescriptor child) {
		children.add(child);
	}
}
