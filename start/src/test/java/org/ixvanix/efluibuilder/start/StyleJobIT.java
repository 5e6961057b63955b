/*
 * Runs the style job through Host.run with a platform name, a default and a custom theme file
 * whose lines read "elm/<widget>/<style>", widget specs and a "delete:<style>" command. Each test
 * then checks the printed style list, the mutations and the custom theme file left on disk.
 */
package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: the style dialog's Delete on a custom style; a widget the platform does not describe is refused. */
class StyleJobIT {

	@Test
	void deleteRemovesCustomStyleAndResetsPartsUsingIt(@TempDir Path dir) throws Throwable {
		// The default theme gives the button the styles default and anchor.
		Path theme = Files.write(dir.resolve("default.theme"), List.of("elm/button/default", "elm/button/anchor"));
		// The custom theme overrides anchor, adds mystyle with a sub-entry "mystyle/item" for the
		// button, and adds a label style of the same name.
		Path custom = Files.write(dir.resolve("custom.theme"),
				List.of("elm/button/anchor", "elm/button/mystyle", "elm/button/mystyle/item", "elm/label/mystyle"));
		String out = Host.run("style", "mobile-3.0", theme.toString(), custom.toString(), "button#b1,style=mystyle",
				"button#b2,style=default", "label#l1,style=mystyle", "delete:mystyle");
		// Before the delete, anchor is listed as Modified with Reset because both files hold it,
		// and mystyle is listed as Custom with Delete because only the custom file holds it.
		assertTrue(out.contains("styles:\n  anchor (Modified): Modify Extend Reset\n  default: Modify Extend\n"
				+ "  mystyle (Custom): Delete Modify Extend\n"), out);
		// Exactly one mutation is expected: b1 falls back to default, while l1 keeps its style
		// because it is a label.
		assertTrue(out.contains("delete mystyle\nEXECUTE: 1 mutation(s)\n"
				+ "  PROPERTY_CHANGED button b1 style: mystyle -> default\n"), out);
		assertTrue(out.contains("styles:\n  anchor (Modified): Modify Extend Reset\n  default: Modify Extend\n"
				+ "style editor shows default"), out);
		// Both button lines for mystyle go, including the "/item" sub-entry; the label line of the
		// same name stays.
		assertEquals(List.of("elm/button/anchor", "elm/label/mystyle"), Files.readAllLines(custom));
	}

	@Test
	void widgetThePlatformDoesNotDescribeIsRefused(@TempDir Path dir) throws Throwable {
		Path theme = Files.write(dir.resolve("default.theme"), List.of("elm/check/default", "elm/check/mine"));
		Path custom = Files.write(dir.resolve("custom.theme"), List.of("elm/check/mine"));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Host.run("style",
				"mobile-3.0", theme.toString(), custom.toString(), "check#k1,style=mine", "delete:mine"));
		// The widget check is missing from the mobile-3.0 descriptors, so the job throws instead
		// of listing styles.
		assertEquals("no widget check in the descriptors of mobile-3.0", e.getMessage());
		// The custom theme is left untouched, so the refusal comes before anything is written.
		assertEquals(List.of("elm/check/mine"), Files.readAllLines(custom));
	}
}
