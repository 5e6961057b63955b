package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.ui.views.properties.method.Method.MethodType;

/**
 * Makes the editor of a property from its descriptor: the property type says which editor.
 */
public class MethodCreationFactory {
	public static final String TYPE_TIME = "time"; //$NON-NLS-1$
	public static final String TYPE_TOGGLE = "toggle"; //$NON-NLS-1$
	public static final String TYPE_TEXT_RESOURCE = "textresource"; //$NON-NLS-1$
	public static final String TYPE_VIDEO = "video"; //$NON-NLS-1$
	public static final String TYPE_GROUP_TRANSFORM = "group-transform"; //$NON-NLS-1$
	public static final String TYPE_GROUP_TEXT_STYLE = "group-textstyle"; //$NON-NLS-1$

	private static MethodCreationFactory instance;

	private MethodCreationFactory() {
	}

	public static synchronized MethodCreationFactory getInstance() {
		if (instance == null) {
			instance = new MethodCreationFactory();
		}
		return instance;
	}

	/**
	 * The editor of the property in parent, showing value (the descriptor's default when value is
	 * null); null for a property type that has no editor. A group editor takes value as its
	 * children's values.
	 */
	public Method createMethod(Composite parent, PropertyDescriptor descriptor, String value,
			MethodType type, boolean isSupportedInPreview) {
		String name = descriptor.getPropertyName();
		String propertyType = descriptor.getPropertyType();
		if (value == null) {
			value = descriptor.getDefaultValue();
		}
		if (propertyType == null) {
			return null;
		}

		Method method;
		switch (propertyType) {
		case TYPE_TIME:
			method = new TimeMethod(parent, SWT.NONE, type, name, value, null, isSupportedInPreview);
			break;
		case TYPE_TOGGLE:
			method = new ToggleMethod(parent, SWT.NONE, type, name, value, null, isSupportedInPreview);
			break;
		case TYPE_TEXT_RESOURCE:
			method = new TextResourceMethod(parent, SWT.NONE, type, name, value, null,
					isSupportedInPreview);
			break;
		case TYPE_VIDEO:
			method = new VideoMethod(parent, SWT.NONE, type, name, value, null, isSupportedInPreview);
			break;
		case TYPE_GROUP_TRANSFORM:
			// Group editors show their value through the children they make.
			return new TransformMethod(parent, SWT.NONE, type, name, value, null,
					isSupportedInPreview, value, descriptor);
		case TYPE_GROUP_TEXT_STYLE:
			return new TextStyleMethod(parent, SWT.NONE, type, name, value, null,
					isSupportedInPreview, value, descriptor);
		default:
			return null;
		}
		method.refreshValue(name, value);
		return method;
	}
}
