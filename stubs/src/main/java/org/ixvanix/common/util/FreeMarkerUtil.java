// Replaces the SDK's common library (org.ixvanix.common.util.FreeMarkerUtil) for this project.
package org.ixvanix.common.util;

import freemarker.template.Configuration;

/** FreeMarker set up the way the SDK's tools use it. */
public final class FreeMarkerUtil {

	private FreeMarkerUtil() {
	}

	/**
	 * A new configuration on each call (callers set their own template folder on it): templates
	 * read and written as UTF-8.
	 */
	public static Configuration getDefaultConfiguration() {
		Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);
		configuration.setDefaultEncoding("UTF-8");
		return configuration;
	}
}
