package org.ixvanix.efluibuilder.utility;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * Access to files shipped inside a bundle.
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	/**
	 * A file URI of a file or folder inside a bundle. An entry inside a jar bundle is extracted
	 * first (a folder with everything under it), so the URI can be listed and read as plain
	 * files.
	 */
	public static URI getURI(String bundleId, String path) {
		try {
			URL url = FileLocator.toFileURL(Platform.getBundle(bundleId).getEntry(path));
			return new File(url.getPath()).toURI();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
