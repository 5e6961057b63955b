/*
 * NLS message holder. When the class loads, the static initializer fills each public static String
 * field from the same-named key in a properties bundle. The bundle's base name is this class's
 * fully qualified name.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

import org.eclipse.osgi.util.NLS;

public class MscreenMessage extends NLS {
	/**
	 * Because the base name is the class name, the properties file is looked up in this class's
	 * own package.
	 */
	private static final String BUNDLE_NAME = MscreenMessage.class.getName();
	
	public static String CONFIGURATOR_DLG_TITLE;
	public static String CONFIGURATOR_DLG_FIRST_PAGE_TITLE;
	public static String CONFIGURATOR_DLG_FIRST_PAGE_DESCRIPTION;
	public static String CONFIGURATOR_DLG_BTN_ADD;
	public static String CONFIGURATOR_DLG_BTN_DELETE;
	public static String CONFIGURATOR_TBL_TITLE_NAME;
	public static String CONFIGURATOR_TBL_TITLE_DEVICE;
	public static String CONFIGURATOR_TBL_TITLE_ORIENTATION;
	public static String CONFIGURATOR_TBL_TITLE_DELETE;
	public static String CONFIGURATOR_DLG_MSG_NOT_UNIQ_ITEM;
	public static String CONFIGURATOR_DLG_MSG_NOT_UNIQ_NAME;
	public static String CONFIGURATOR_DLG_MSG_CONFIG_NAME_EMPTY;
	public static String CONFIGURATOR_DLG_MSG_CONFIG_NAME_REGX;
	public static String CONFIGURATOR_DLG_MSG_NAME_LENGTH;
	public static String RM_DND_ERR_TITLE_INVALID_PROJECT;
	public static String RM_DND_MSG_TITLE_INVALID_PROJECT;
	public static String DEVICE_DETAILS_TITLE;
	public static String DEVICE_DETAILS_WIDTH;
	public static String DEVICE_DETAILS_HEIGHT;
	public static String DEVICE_DETAILS_DPI;
	public static String DEVICE_DETAILS_SIZE;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, MscreenMessage.class);
	}
	/**
	 * The private constructor keeps the class from being instantiated; only its static fields are
	 * used.
	 */
	private MscreenMessage() {}
}
