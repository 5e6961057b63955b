package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.EventObject;

/**
 * A value an editor reports: the property name (key) and its new value. The constructor takes
 * whether the change is to be highlighted, as its callers pass it, and does not keep it.
 */
public class MethodEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public MethodEvent(Method source, String key, String value, boolean isShowHighlight) {
		super(source);
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
