/*
 * Holds the string constants shared by the device and configurator code: XML element and attribute
 * names for property entries, per-platform resource paths, and the platform strings that
 * Configurator.of matches. None of them has behaviour of its own, but changing a value changes
 * which XML is accepted or which resource folder is read.
 */
package org.ixvanix.efluibuilder.core.configurator;

public final class ConfiguratorConstants {
	/**
	 * Used by ScreenDescDeserializer: each property element names a setting in its name attribute
	 * and holds the setting's value in its value attribute.
	 */
	public static final String ELEMENT_PROPERTY = "property"; //$NON-NLS-1$
	public static final String ATTRIBUTE_VALUE = "value"; //$NON-NLS-1$
	public static final String ATTRIBUTE_NAME = "name"; //$NON-NLS-1$

	/**
	 * Identifiers formed from a platform string plus a _descriptor or _device suffix; for example,
	 * mobile-2.3 gives mobile-2.3_descriptor and mobile-2.3_device.
	 */
	public static final String MOBILE_2_3_DESCRIPTOR = "mobile-2.3_descriptor"; //$NON-NLS-1$
	public static final String MOBILE_2_3_DEVICE = "mobile-2.3_device"; //$NON-NLS-1$

	public static final String WEARABLE_2_3_1_DESCRIPTOR = "wearable-2.3.1_descriptor"; //$NON-NLS-1$
	public static final String WEARABLE_2_3_1_DEVICE = "wearable-2.3.1_device"; //$NON-NLS-1$
	public static final String WEARABLE_CIRCLE_2_3_1_DESCRIPTOR = "wearable-circle-2.3.1_descriptor"; //$NON-NLS-1$
	public static final String WEARABLE_CIRCLE_2_3_1_DEVICE = "wearable-circle-2.3.1_device"; //$NON-NLS-1$

	public static final String MOBILE_2_4_DESCRIPTOR = "mobile-2.4_descriptor"; //$NON-NLS-1$
	public static final String MOBILE_2_4_DEVICE = "mobile-2.4_device"; //$NON-NLS-1$
	public static final String MOBILE_3_0_DESCRIPTOR = "mobile-3.0_descriptor"; //$NON-NLS-1$
	public static final String MOBILE_3_0_DEVICE = "mobile-3.0_device"; //$NON-NLS-1$

	public static final String WEARABLE_CIRCLE_3_0_DESCRIPTOR = "wearable-circle-3.0_descriptor"; //$NON-NLS-1$
	public static final String WEARABLE_CIRCLE_3_0_DEVICE = "wearable-circle-3.0_device"; //$NON-NLS-1$

	public static final String TV_3_0_DESCRIPTOR = "tv-3.0_descriptor"; //$NON-NLS-1$
	public static final String TV_3_0_DEVICE  =  "tv-3.0_device"; //$NON-NLS-1$

	/**
	 * Relative resource paths, three per platform: the descriptor folder, the device folder that
	 * DeviceManager scans for .xml files, and the layout schema location. Schema paths use an
	 * underscore where the others use a hyphen, as in res/mobile-2.3, res/devices/mobile-2.3 and
	 * res/xsd/mobile_2.3.
	 */
	public static final String PATH_MOBILE_2_3_DESCRIPTOR = "res/mobile-2.3"; //$NON-NLS-1$
	public static final String PATH_MOBILE_2_3_DEVICE = "res/devices/mobile-2.3"; //$NON-NLS-1$
	public static final String PATH_MOBILE_2_3_SCHEMA = "res/xsd/mobile_2.3"; //$NON-NLS-1$

	public static final String PATH_WEARABLE_2_3_1_DESCRIPTOR = "res/wearable-2.3.1"; //$NON-NLS-1$
	public static final String PATH_WEARABLE_2_3_1_DEVICE = "res/devices/wearable-2.3.1"; //$NON-NLS-1$
	public static final String PATH_WEARABLE_2_3_1_SCHEMA = "res/xsd/wearable_2.3.1"; //$NON-NLS-1$

	public static final String PATH_WEARABLE_CIRCLE_2_3_1_DESCRIPTOR = "res/wearable-circle-2.3.1"; //$NON-NLS-1$
	public static final String PATH_WEARABLE_CIRCLE_2_3_1_DEVICE = "res/devices/wearable-circle-2.3.1"; //$NON-NLS-1$
	public static final String PATH_WEARABLE_CIRCLE_2_3_1_SCHEMA = "res/xsd/wearable_circle_2.3.1"; //$NON-NLS-1$

	public static final String PATH_MOBILE_2_4_DESCRIPTOR = "res/mobile-2.4"; //$NON-NLS-1$
	public static final String PATH_MOBILE_2_4_DEVICE = "res/devices/mobile-2.4"; //$NON-NLS-1$
	public static final String PATH_MOBILE_2_4_SCHEMA = "res/xsd/mobile_2.4"; //$NON-NLS-1$
	
	public static final String PATH_MOBILE_3_0_DESCRIPTOR = "res/mobile-3.0"; //$NON-NLS-1$
	public static final String PATH_MOBILE_3_0_DEVICE = "res/devices/mobile-3.0"; //$NON-NLS-1$
	public static final String PATH_MOBILE_3_0_SCHEMA = "res/xsd/mobile_3.0"; //$NON-NLS-1$

	public static final String PATH_WEARABLE_CIRCLE_3_0_DESCRIPTOR = "res/wearable-circle-3.0"; //$NON-NLS-1$
	public static final String PATH_WEARABLE_CIRCLE_3_0_DEVICE = "res/devices/wearable-circle-3.0"; //$NON-NLS-1$
	public static final String PATH_WEARABLE_CIRCLE_3_0_SCHEMA = "res/xsd/wearable_circle_3.0"; //$NON-NLS-1$

	public static final String PATH_TV_3_0_DESCRIPTOR = "res/tv-3.0"; //$NON-NLS-1$
	public static final String PATH_TV_3_0_DEVICE = "res/devices/tv-3.0"; //$NON-NLS-1$
	public static final String PATH_TV_3_0_SCHEMA = "res/xsd/tv_3.0"; //$NON-NLS-1$

	/**
	 * Profile names; each is the prefix of its PLATFORM_ strings, as wearable-circle is in
	 * wearable-circle-3.0.
	 */
	public static final String PROFILE_MOBILE = "mobile"; //$NON-NLS-1$
	public static final String PROFILE_WEARABLE = "wearable"; //$NON-NLS-1$
	public static final String PROFILE_WEARABLE_CIRCLE = "wearable-circle"; //$NON-NLS-1$
	public static final String PROFILE_TV = "tv"; //$NON-NLS-1$

	/**
	 * Configurator.of compares these strings with equals, so callers must pass them exactly,
	 * including case and every version digit; mobile-2.3.1 and mobile-2.3 are distinct keys.
	 */
	public static final String PLATFORM_MOBILE_2_3 = "mobile-2.3"; //$NON-NLS-1$
	public static final String PLATFORM_MOBILE_2_3_1 = "mobile-2.3.1"; //$NON-NLS-1$
	
	public static final String PLATFORM_WEARABLE_2_3_1 = "wearable-2.3.1"; //$NON-NLS-1$
	
	/**
	 * Circle platforms use the wearable-circle profile, separate from plain wearable-2.3.1, and
	 * have their own PATH_ entries.
	 */
	public static final String PLATFORM_WEARABLE_CIRCLE_2_3_1 = "wearable-circle-2.3.1"; //$NON-NLS-1$
	public static final String PLATFORM_WEARABLE_CIRCLE_2_3_2 = "wearable-circle-2.3.2"; //$NON-NLS-1$
	
	public static final String PLATFORM_MOBILE_2_4 = "mobile-2.4"; //$NON-NLS-1$
	
	public static final String PLATFORM_MOBILE_3_0 = "mobile-3.0"; //$NON-NLS-1$
	
	public static final String PLATFORM_WEARABLE_CIRCLE_3_0 = "wearable-circle-3.0"; //$NON-NLS-1$
	
	public static final String PLATFORM_TV_3_0 = "tv-3.0"; //$NON-NLS-1$

	/**
	 * Like mobile-2.3.1 and wearable-circle-2.3.2, these platforms have no PATH_ entries of their
	 * own; Configurator gives them the paths of an earlier platform.
	 */
	public static final String PLATFORM_MOBILE_4_0 = "mobile-4.0"; //$NON-NLS-1$
	
	public static final String PLATFORM_WEARABLE_CIRCLE_4_0 = "wearable-circle-4.0"; //$NON-NLS-1$
}
