package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigJobIT {

	@Test
	void readsShippedDevicesAndDescriptorsAndRejectsUnknownPlatform() throws Throwable {
		String out = Host.run("config", "mobile-4.0");
		assertTrue(out.contains("device HD \"HD (720x1280)\" 720x1280 XHDPI"), out);
		assertTrue(out.contains("device WVGA \"WVGA (480x800)\" 480x800 HDPI"), out);
		assertTrue(out.contains("component descriptors 9"), out);
		assertTrue(out.contains("schema res/xsd/mobile_3.0"), out);
		out = Host.run("config", "mobile-9");
		assertTrue(out.contains("mobile-9 platform is not supported."), out);
	}
}
