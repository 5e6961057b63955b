/*
 * Holds the builder's interface strings as static fields that Eclipse NLS fills when the class
 * first loads, giving each field the bundle value whose key matches the field's name.
 */
package org.ixvanix.efluibuilder.nl;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the builder's user interface, read from BuilderMessages.properties beside this
 * class.
 */
public class BuilderMessages extends NLS {
	/**
	 * The qualified class name, so NLS looks for the properties bundle in this class's package
	 * under the class's simple name.
	 */
	private static final String BUNDLE_NAME = BuilderMessages.class.getName();

	public static String COMPONENT_DESIGNER_DIALOG_TITLE;
	public static String COMPONENT_DESIGNER_DIALOG_LABEL;
	public static String COMPONENT_DESIGNER_BUTTON_DELETE;
	public static String COMPONENT_DESIGNER_BUTTON_MODIFY;
	public static String COMPONENT_DESIGNER_BUTTON_EXTEND;
	public static String COMPONENT_DESIGNER_BUTTON_RESET;
	public static String COMPONENT_DESIGNER_STYLE_MODIFIED;
	public static String COMPONENT_DESIGNER_STYLE_CUSTOM;
	public static String COMPONENT_DESIGNER_EDIT_TOOLTIP;
	public static String STYLE_INPUT_DIALOG_TITLE;
	public static String STYLE_INPUT_DIALOG_LABEL;

	static {
		NLS.initializeMessages(BUNDLE_NAME, BuilderMessages.class);
	}

	/**
	 * Private because the class only carries static fields.
	 */
	private BuilderMessages() {
	}
}
