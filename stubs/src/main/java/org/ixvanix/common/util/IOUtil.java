// Replaces the SDK's common library (org.ixvanix.common.util.IOUtil) for this project.
package org.ixvanix.common.util;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public final class IOUtil {

	private IOUtil() {
	}

	/** Closes the given object, if any, and ignores a failure to close it. */
	public static void tryClose(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing left to do with a stream that cannot be closed
		}
	}
}
