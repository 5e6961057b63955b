package org.ixvanix.efluibuilder.ui.views.properties.style;

import org.ixvanix.efluibuilder.nl.BuilderMessages;

/**
 * One style of a widget as the style dialog lists it. A widget style is named by its widget
 * (e.g. "button") and style; an item style by the widget that holds the items (the container,
 * e.g. "genlist") and the item style's own name.
 */
public class StyleInfo {

	/**
	 * DEFAULT: only in a default theme. MODIFIED: in a default theme and overridden by the custom
	 * theme. CUSTOM: only in the custom theme.
	 */
	public enum StyleType {
		DEFAULT, MODIFIED, CUSTOM
	}

	private String widgetName;
	private String styleName;
	private boolean isItemStyle;
	private StyleType type;

	public StyleInfo(String widgetName, String styleName, boolean isItemStyle, StyleType type) {
		this.widgetName = widgetName;
		this.styleName = styleName;
		this.isItemStyle = isItemStyle;
		this.type = type;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public String getStyleName() {
		return styleName;
	}

	public boolean isItemStyle() {
		return isItemStyle;
	}

	public StyleType getType() {
		return type;
	}

	public void setType(StyleType type) {
		this.type = type;
	}

	/**
	 * The style name, followed for a modified or custom style by its kind, e.g. "default
	 * (Modified)".
	 */
	public String getDisplayName() {
		switch (type) {
		case MODIFIED:
			return styleName + " (" + BuilderMessages.COMPONENT_DESIGNER_STYLE_MODIFIED + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		case CUSTOM:
			return styleName + " (" + BuilderMessages.COMPONENT_DESIGNER_STYLE_CUSTOM + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		default:
			return styleName;
		}
	}
}
