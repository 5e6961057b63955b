/*
 * Runs the mscreen job through Host on the test project, with locale ko_KR and two custom
 * configurations. It then checks the printed output for the configuration list, the lookups by
 * device and orientation, the listener's notifications and the landscape screen size.
 */
package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MscreenJobIT {

	/**
	 * A relative path, so the test must run from the start module, where the build copies the test
	 * resources into target/test-classes.
	 */
	private static final String PROJECT = "target/test-classes/rmproject";

	@Test
	void listsConfigurationsAndNotifiesSelectionAndLocaleChanges() throws Throwable {
		String out = Host.run("mscreen", PROJECT, "ko_KR", "Port:HD:portrait", "Land:HD:landscape");
		assertTrue(out.contains(":Common:common:null:null"), out);
		assertTrue(out.contains(":Land:custom:HD:landscape"), out);
		assertTrue(out.contains("current configuration Common, device null, orientation null"), out);
		assertTrue(out.contains("lookup HD landscape: Land"), out);
		// WVGA portrait matches neither Port (HD portrait) nor Land (HD landscape), so the lookup
		// gives null.
		assertTrue(out.contains("lookup WVGA portrait: null"), out);
		assertTrue(out.contains("listener: configuration Port, device HD, orientation portrait, locale All"), out);
		// Landscape swaps the device's width and height.
		assertTrue(out.contains("device HD 720x1280, orientation landscape, screen size 1280x720"), out);
		// The same locale set twice fires once.
		assertEquals(1, out.split("orientation landscape, locale ko_KR", -1).length - 1, out);
	}
}
