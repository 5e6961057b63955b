package org.ixvanix.efluibuilder.model.descriptors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One component of a descriptor file: its id, its properties in file order, and the other
 * attributes of its widget element (e.g. guideText), read as they stand.
 */
public class WidgetDescriptor {
	private String id;
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();

	public WidgetDescriptor(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * The value of an attribute of the widget element, or null when it has none.
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public List<PropertyDescriptor> getPropertyDescriptors() {
		return properties;
	}

	void addPropertyDescriptor(PropertyDescriptor property) {
		properties.add(property);
	}
}
