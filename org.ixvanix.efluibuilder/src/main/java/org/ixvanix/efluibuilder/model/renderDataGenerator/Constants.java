/*
 * Shared string tokens that RenderDataGenerator uses to build inline style text, name elements and
 * attributes, and recognize locale and resource reference prefixes in property values.
 */
package org.ixvanix.efluibuilder.model.renderDataGenerator;

public class Constants {
	public static final String EMPTY = ""; //$NON-NLS-1$
	public static final String COLON = ":"; //$NON-NLS-1$
	public static final String SEMICOLON = ";"; //$NON-NLS-1$
	public static final String PART_TEXT = "html.text"; //$NON-NLS-1$

	public static final String PX = "px"; //$NON-NLS-1$

	public static final String ATTRIBUTE_PART_ID = "part-id"; //$NON-NLS-1$

	public static final String ATTRIBUTE_STYLE = "style"; //$NON-NLS-1$
	public static final String ATTRIBUTE_VALUE_WIDTH = "width"; //$NON-NLS-1$
	public static final String ATTRIBUTE_VALUE_HEIGHT = "height"; //$NON-NLS-1$
	/**
	 * setStyles appends this unit after each number, for example width:100px.
	 */
	public static final String ATTRIBUTE_VALUE_PX = "px"; //$NON-NLS-1$
	public static final String ATTRIBUTE_TEXT = "text"; //$NON-NLS-1$
	public static final String ATTRIBUTE_LABEL = "label"; //$NON-NLS-1$
	public static final String ATTRIBUTE_SRC = "src"; //$NON-NLS-1$
	public static final String ATTRIBUTE_END_IMAGE_PATH = "end_image_path"; //$NON-NLS-1$

	/**
	 * setProperties writes no attribute for a property type that starts with this text.
	 */
	public static final String PROPERTY_GROUP_PREFIX = "group"; //$NON-NLS-1$

	/**
	 * Both prefixes are matched case-insensitively at the start of a value and stripped before the
	 * lookup.
	 */
	public static final String LOCALE_KEY = "@locale/"; //$NON-NLS-1$
	public static final String RESOURCE_KEY = "@resource/"; //$NON-NLS-1$
}
