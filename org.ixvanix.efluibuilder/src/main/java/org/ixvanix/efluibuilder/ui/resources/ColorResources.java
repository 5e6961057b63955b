package org.ixvanix.efluibuilder.ui.resources;

import org.eclipse.swt.graphics.Color;

/**
 * Colours of the property editors and the style dialog. They need no Display, so they are shared
 * and never disposed.
 */
public class ColorResources {
	/** Property name labels. */
	public static final Color PROPERTIES_ATTR_LABEL = new Color(0x33, 0x33, 0x33);
	/** Property name labels of properties that do not apply. */
	public static final Color PROPERTIES_ATTR_LABEL_DIM = new Color(0xa0, 0xa0, 0xa0);
	/** Descriptions under a title. */
	public static final Color PROPERTIES_CD_DESCRIPTOR = new Color(0x6e, 0x6e, 0x6e);
	/** Separator lines. */
	public static final Color PROPERTIES_SEPARATOR = new Color(0xd4, 0xd4, 0xd4);
}
