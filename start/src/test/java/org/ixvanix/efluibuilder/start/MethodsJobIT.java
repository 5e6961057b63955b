package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 14: the property editors made by MethodCreationFactory, each changed once. */
class MethodsJobIT {
	private static String out;

	@BeforeAll
	static void runJob() throws Throwable {
		out = Host.run("methods", "mobile-3.0", "res/notes.txt", "toggle=true",
				"group-transform=flip_vertical:true");
	}

	private static void assertChange(String type, String listened) {
		assertTrue(out.contains(type + " changed:\n  listener: " + listened + "\n"), out);
	}

	@Test
	void time() {
		assertChange("time", "time=13:45:0");
	}

	@Test
	void textResource() {
		assertChange("textresource", "src=res/notes.txt");
	}

	@Test
	void transform() {
		assertChange("group-transform", "transform=flip_horizontal:true;flip_vertical:true");
	}

	@Test
	void textStyle() {
		// The text style group reports the changed child alone and keeps no joined value.
		assertChange("group-textstyle", "bold=true");
		assertTrue(out.contains("bold=true\n  keeps \n"), out);
	}

	@Test
	void rules() {
		// An empty time shows the current time.
		Matcher time = Pattern.compile("time datetime.time shows (\\d\\d):(\\d\\d):(\\d\\d)").matcher(out);
		assertTrue(time.find(), out);
		int shown = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
				+ Integer.parseInt(time.group(3));
		int diff = Math.abs(LocalTime.now().toSecondOfDay() - shown);
		assertTrue(Math.min(diff, 86400 - diff) < 300, out);
		// A toggle writes "true" and "false"; the group keeps its joined value, the child not given
		// in the group value starting from its default.
		assertTrue(out.contains("toggle image.aspect_fixed shows true\n"), out);
		assertTrue(out.contains("toggle changed:\n  listener: aspect_fixed=false\n  keeps false\n"), out);
		assertTrue(out.contains("keeps flip_horizontal:true;flip_vertical:true\n"), out);
	}
}
