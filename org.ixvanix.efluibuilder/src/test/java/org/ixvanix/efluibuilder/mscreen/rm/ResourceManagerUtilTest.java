/*
 * Fixes the results of isAlternativeResourceSupport: true for "2.4", false for "2.3.9", and an
 * exception for a one-part version string or a non-numeric one.
 */
package org.ixvanix.efluibuilder.mscreen.rm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ResourceManagerUtilTest {

	@Test
	void alternativeResourcesFromVersionTwoPointFour() {
		assertTrue(ResourceManagerUtil.isAlternativeResourceSupport("2.4"));
		assertFalse(ResourceManagerUtil.isAlternativeResourceSupport("2.3.9"));
		// A version with no dot throws instead of returning false.
		assertThrows(StringIndexOutOfBoundsException.class, () -> ResourceManagerUtil.isAlternativeResourceSupport("2"));
		assertThrows(NumberFormatException.class, () -> ResourceManagerUtil.isAlternativeResourceSupport("abc"));
	}
}
