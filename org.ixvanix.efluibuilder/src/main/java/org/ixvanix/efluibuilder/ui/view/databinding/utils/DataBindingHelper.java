package org.ixvanix.efluibuilder.ui.view.databinding.utils;

import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.ui.view.databinding.model.DataBindingPartProperty;

public final class DataBindingHelper {

	private DataBindingHelper() {
	}

	/**
	 * Whether the binding may be set on the part: its model's items may be bound from any source
	 * type when the model allows none in particular, otherwise only from the allowed one.
	 */
	public static boolean checkDataBinding(ComponentPart part, DataBindingPartProperty property) {
		String allowed = property.getAllowedSourceType();
		return allowed == null || allowed.isEmpty() || allowed.equals(property.getSourceType());
	}
}
