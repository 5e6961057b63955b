package org.ixvanix.efluibuilder.utility;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Facts about the platform the IDE runs on.
 */
public final class PlatformUtil {

	private PlatformUtil() {
	}

	/** The running OS as the platform names it: "win32", "linux", "macosx"... */
	public static String getOS() {
		return Platform.getOS();
	}

	/** The path with every '/' or '\' turned into this OS's separator. */
	public static String getCorrectedPath(String path) {
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}
