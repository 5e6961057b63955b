/*
 * Declares lookups for localized messages, locale names, DPI- and locale-specific resource paths,
 * and resource or message keys with an optional prefix.
 */
package org.ixvanix.efluibuilder.mscreen.rm;

import org.ixvanix.efluibuilder.core.configuration.device.ScreenDesc.DPI;

public interface IRMWrapper {

	public String getMsg(String id, String locale);
	public String[] getLocales();
	public String getResourcePath(String key, DPI dpi,  String locale);
	public String[] getAllResourceKeys(String prefix, String[] extensions);
	public String[] getMsgKeys(String prefix);
}
