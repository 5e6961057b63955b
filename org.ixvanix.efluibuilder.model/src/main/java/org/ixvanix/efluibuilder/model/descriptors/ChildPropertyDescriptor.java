/*
 * Adds a selector string, set once by the constructor and exposed read-only, to a property
 * descriptor.
 */
package org.ixvanix.efluibuilder.model.descriptors;

public class ChildPropertyDescriptor extends PropertyDescriptor {
	private String selector;

	/**
	 * Selector sits between renderer and valueType here, but every other argument reaches the
	 * superclass in unchanged order.
	 */
	public ChildPropertyDescriptor(String name, String desc, String type,  String def, String longdesc, String group, String tabGroup, String editor, String renderer, String selector, String valueType, String restriction, DescriptorManager manager) {
		super(name, desc, type,  def, longdesc, group, tabGroup, editor, renderer, valueType, restriction, manager);
		this.selector = selector;
	}

	public String getSelector() {
		return selector;
	}


}
