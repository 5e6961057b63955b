package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.EventObject;

/**
 * A value an editor reports: the property name (key), its new value and whether the change is to
 * be highlighted where it is shown.
 */
public class MethodEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private boolean isShowHighlight;

	public MethodEvent(Method source, String key, String value, boolean isShowHighlight) {
		super(source);
		this.key = key;
		this.value = value;
		this.isShowHighlight = isShowHighlight;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isShowHighlight() {
		return isShowHighlight;
	}
}
