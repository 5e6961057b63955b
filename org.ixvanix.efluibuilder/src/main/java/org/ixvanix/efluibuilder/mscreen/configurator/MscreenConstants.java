/*
 * Shared keys and values: qualifier map keys, orientation values, the marker for the common
 * configuration type, and resource prefixes.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

public class MscreenConstants {

	public static final String LOCALE_KEY = "@locale/";
	public static final String RESOURCE_KEY = "@resource/";
	public static final String RESOURCE_DIRECTORY = "/res/";
	/**
	 * The type of the common configuration (ConfigurationPart.getConfigurationType).
	 */
	public static final String CONFIGURATION_TYPE_COMMON = "common";
	public static final String DEVICE = "device";
	public static final String ORIENTATION = "orientation";
	public static final String ORIENTATION_PORTRAIT = "portrait";
	public static final String ORIENTATION_LANDSCAPE = "landscape";
	
	/**
	 * Portrait comes first in the order of supported orientations.
	 */
	public static final String[] ORIENTATIONS = new String[] { ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE };
}
