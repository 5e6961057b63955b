// Replaces the SDK's common library (org.ixvanix.common.util.Assert) for this project.
package org.ixvanix.common.util;

/** Argument checks that throw on failure. */
public final class Assert {

	private Assert() {
	}

	public static void isTrue(boolean condition) {
		isTrue(condition, "Assertion failed");
	}

	public static void isTrue(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void notNull(Object object) {
		if (object == null) {
			throw new IllegalArgumentException("Null argument");
		}
	}
}
