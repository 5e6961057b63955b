/*
 * A color picker that works like its parent color method except for its selection listener, which
 * comes from MethodUtil.createColor2Listener bound to this instance.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

public class Color2Method extends ColorMethod {

	public Color2Method(Composite parent, int style,
			Method.MethodType methodType, String propertyCategory,
			String name, String tooltipText, boolean canEvent) {
		super(parent, style, methodType, propertyCategory, name, tooltipText,
				canEvent);
	}

	@Override
	protected SelectionListener getSelectionListener() {
		return MethodUtil.createColor2Listener(this);
	}

}
