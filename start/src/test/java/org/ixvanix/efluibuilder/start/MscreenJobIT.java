package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MscreenJobIT {

	private static final String PROJECT = "target/test-classes/rmproject";

	@Test
	void listsConfigurationsAndNotifiesSelectionAndLocaleChanges() throws Throwable {
		String out = Host.run("mscreen", PROJECT, "ko_KR", "Port:HD:portrait", "Land:HD:landscape");
		assertTrue(out.contains(":Common:common:null:null"), out);
		assertTrue(out.contains(":Land:custom:HD:landscape"), out);
		assertTrue(out.contains("current configuration Common, device null, orientation null"), out);
		assertTrue(out.contains("listener: configuration Port, device HD, orientation portrait, locale All"), out);
		// The same locale set twice fires once.
		assertEquals(1, out.split("orientation landscape, locale ko_KR", -1).length - 1, out);
	}

	@Test
	void noMatchingConfigurationGivesNullAndLandscapeSwapsScreenSize() throws Throwable {
		String out = Host.run("mscreen", PROJECT, "All", "Wide:WVGA:landscape");
		assertTrue(out.contains("lookup WVGA landscape: Wide"), out);
		assertTrue(out.contains("lookup WVGA portrait: null"), out);
		assertTrue(out.contains("lookup HD landscape: null"), out);
		assertTrue(out.contains("device WVGA 480x800, orientation landscape, screen size 800x480"), out);
	}
}
