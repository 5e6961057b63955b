package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ImagesJobIT {

	@Test
	void loadsBundleImageAndRejectsMissingPath() throws Throwable {
		String out = Host.run("images", "res/icons/editor/toolbar/tool_autofit_nor.png", "res/icons/missing.png");
		assertTrue(out.contains("tool_autofit_nor.png 16x16 (descriptor true)"), out);
		assertTrue(out.contains("Cannot load image: res/icons/missing.png"), out);
	}
}
