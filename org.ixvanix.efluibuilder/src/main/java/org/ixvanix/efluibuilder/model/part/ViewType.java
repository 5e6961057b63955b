package org.ixvanix.efluibuilder.model.part;

/**
 * Represents type of the ViewPart
 *
 */
public final class ViewType {
	/**
	 * Values for ViewPart.setViewType. A new ViewPart starts as VIEW.
	 */
	public static final int VIEW = 0;
	public static final int POPUP = 1;
}
