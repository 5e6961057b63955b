/*
 * Runs the rm job for one message key, one image path and several DPI,locale pairs. It checks the
 * locales, the messages, the listed paths and keys, and which contents folder each pair's image
 * resolves to.
 */
package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RmJobIT {

	private static final String PROJECT = "target/test-classes/rmproject";

	@Test
	void fallsBackToDpiAllThenLocaleAllThenAllAll() throws Throwable {
		// Each pair checks one fallback step for logo.png: HDPI ko_KR finds ko_KR-HDPI, XHDPI
		// ko_KR falls back to ko_KR, HDPI en_US to HDPI, and LDPI en_US to the plain contents
		// folder.
		String logo = Host.run("rm", PROJECT, "IDS_HELLO", "images/logo.png", "HDPI,ko_KR", "XHDPI,ko_KR", "HDPI,en_US",
				"LDPI,en_US");
		assertTrue(logo.contains("locales: All en_US ko_KR"), logo);
		assertTrue(logo.contains("message IDS_HELLO [en_US]: Hello"), logo);
		assertTrue(logo.contains("message IDS_HELLO [ko_KR]: 안녕하세요"), logo);
		// An empty path resolves to null.
		assertTrue(logo.contains("path \"\": null"), logo);
		assertTrue(logo.contains("contents/HDPI/images/bg.png"), logo);
		assertTrue(logo.contains(", images/bg.png, images/logo.png]"), logo);
		assertTrue(logo.contains(", @resource/images/bg.png, @resource/images/logo.png]"), logo);
		assertTrue(logo.contains("message keys @locale/: [@locale/IDS_BYE, @locale/IDS_HELLO]"), logo);
		assertTrue(logo.contains("[HDPI ko_KR]: contents/ko_KR-HDPI/images/logo.png"), logo);
		assertTrue(logo.contains("[XHDPI ko_KR]: contents/ko_KR/images/logo.png"), logo);
		assertTrue(logo.contains("[HDPI en_US]: contents/HDPI/images/logo.png"), logo);
		assertTrue(logo.contains("[LDPI en_US]: contents/images/logo.png"), logo);
		// bg.png has no ko_KR-HDPI file: DPI ALL (ko_KR) comes before locale ALL (HDPI).
		String bg = Host.run("rm", PROJECT, "IDS_HELLO", "images/bg.png", "HDPI,ko_KR");
		assertTrue(bg.contains("[HDPI ko_KR]: contents/ko_KR/images/bg.png"), bg);
	}
}
