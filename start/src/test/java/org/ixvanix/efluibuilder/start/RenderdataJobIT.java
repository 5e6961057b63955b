/*
 * Runs the renderdata job on parts given as type#id,key=value and checks the JSON it prints. The
 * checks cover locale text, a configuration-specific text override, a resource image resolved to a
 * file, the default attributes of an empty box, and the fallbacks for missing messages and unknown
 * option values.
 */
package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class RenderdataJobIT {

	private static final String PROJECT = "target/test-classes/rmproject";

	@Test
	void rendersViewWithLocaleTextAndResourceImage() throws Throwable {
		// The device WVGA landscape matches the land configuration, so b2 takes its text@land
		// value, Wide, instead of OK.
		String out = Host.run("renderdata", PROJECT, "WVGA", "landscape", "ko_KR", "land:WVGA:landscape",
				"button#b1,text=@locale/IDS_HELLO", "button#b2,text=OK,text@land=Wide",
				"image#i1,src=@resource/images/logo.png", "box#x1");
		assertTrue(out.contains("\"type\":\"tizen.doc\",\"children\":[{\"part-id\":\""), out);
		assertTrue(out.contains("\"type\":\"view\",\"children\":[{\"part-id\":\""), out);
		assertTrue(out.contains("\"type\":\"button\",\"text\":\"안녕하세요\"}"), out);
		assertTrue(out.contains("\"type\":\"button\",\"text\":\"Wide\"}"), out);
		// The expected src is the absolute path of the logo's ko_KR-HDPI copy, not the @resource
		// reference given in the part.
		String logo = new File(PROJECT, "res/contents/ko_KR-HDPI/images/logo.png").getAbsolutePath();
		assertTrue(out.contains("\"type\":\"image\",\"src\":\"" + logo + "\"}"), out);
		assertTrue(out.contains("\"type\":\"box\",\"style\":\"height:100px\",\"guide-text\":\"Drop components here\",\"children\":[]}"), out);
	}

	@Test
	void missingMessageGivesBareKeyAndEnumDisplayNameGivesValue() throws Throwable {
		String out = Host.run("renderdata", PROJECT, "HD", "portrait", "ko_KR", "land:HD:landscape",
				"button#b1,text=@locale/IDS_BYE", "button#b2,text=@locale/IDS_NONE",
				"bg#g1,option=Tile", "bg#g2,option=Mosaic");
		// IDS_BYE is empty in ko_KR, IDS_NONE is in no catalogue.
		assertTrue(out.contains("\"text\":\"IDS_BYE\"}"), out);
		assertTrue(out.contains("\"text\":\"IDS_NONE\"}"), out);
		// "Tile" is the display name of the constant "tile"; a value that is no display name passes.
		assertTrue(out.contains("\"type\":\"bg\",\"option\":\"tile\"},{\"part-id\":"), out);
		// The closing ] shows that g2 is the view's last child and that its value passes through
		// unchanged.
		assertTrue(out.contains("\"type\":\"bg\",\"option\":\"Mosaic\"}]"), out);
	}
}
