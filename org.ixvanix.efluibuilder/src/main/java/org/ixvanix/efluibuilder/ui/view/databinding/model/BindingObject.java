package org.ixvanix.efluibuilder.ui.view.databinding.model;

import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;

/**
 * An item of a data model (type BINDINGOBJECT), child of the model or of another item. Its name
 * and value type ("String", "Object", ...) are the property values "name" and "valueType".
 */
public class BindingObject extends Part {

	public BindingObject(String name, String valueType) {
		super("bindingObject", null, PartType.BINDINGOBJECT); //$NON-NLS-1$
		setPropertyValue("name", name); //$NON-NLS-1$
		setPropertyValue("valueType", valueType); //$NON-NLS-1$
	}

	@Override
	public String getName() {
		return getPropertyValue("name"); //$NON-NLS-1$
	}

	public void setName(String name) {
		setPropertyValue("name", name); //$NON-NLS-1$
	}

	public String getValueType() {
		return getPropertyValue("valueType"); //$NON-NLS-1$
	}
}
