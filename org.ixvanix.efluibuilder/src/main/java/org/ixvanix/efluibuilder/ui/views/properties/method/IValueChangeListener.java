package org.ixvanix.efluibuilder.ui.views.properties.method;

/**
 * Told each time an editor's value is set by its user.
 */
public interface IValueChangeListener {
	void valueChanged(MethodEvent event);
}
