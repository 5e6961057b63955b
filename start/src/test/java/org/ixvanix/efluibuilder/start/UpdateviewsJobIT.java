/*
 * Builds a small project on disk whose src/app_main.c declares, registers and starts views, and
 * whose src/user_view folder holds one file per view. It runs the updateviews job with "+id" to
 * add, "-id" to remove and "@id" to set the startup view. The tests then check the rewritten
 * app_main.c and the file listing the job prints.
 */
package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateviewsJobIT {

	/**
	 * One declaration line per view; the id fills the single placeholder and the line ends in a
	 * "// user_view" comment.
	 */
	private static final String DECLARE = "void uib_uview_%s_create_cb(window_obj* win_obj,uib_view_context* vc); // user_view\n";
	/**
	 * A tab-indented registration call; both placeholders take the same view id.
	 */
	private static final String ADD = "\tuib_views_get_instance()->add_user_views(\"%s\", uib_uview_%s_create_cb);\n";
	private static final String STARTUP = "\tuib_views_get_instance()->set_startup_view_name(\"%s\");\n";

	/** A UI Builder project whose app_main.c declares and registers the views, with their files. */
	private static Path project(Path dir, String startup, String... views) throws Exception {
		StringBuilder declare = new StringBuilder();
		StringBuilder add = new StringBuilder();
		Files.createDirectories(dir.resolve("src/user_view"));
		for (String view : views) {
			declare.append(String.format(DECLARE, view));
			add.append(String.format(ADD, view, view));
			Files.writeString(dir.resolve("src/user_view/uib_" + view + "_view.c"), "/* " + view + " */\n");
		}
		// The declarations sit between the struct and _on_create_cb, followed by one blank line;
		// the body holds the registrations, then the startup call, then initialize().
		Files.writeString(dir.resolve("src/app_main.c"), "#include \"app_main.h\"\n\nstruct _app_data {\n\tint id;\n};\n\n"
				+ declare + "\nstatic bool _on_create_cb(void *user_data)\n{\n" + add + String.format(STARTUP, startup)
				+ "\tuib_views_get_instance()->initialize();\n\treturn true;\n}\n");
		return dir;
	}

	@Test
	void addsTwoViewsRemovesOneAndSetsStartup(@TempDir Path temp) throws Throwable {
		// The starting project has views main and list, with main as the startup view.
		Path dir = project(temp.resolve("views" + System.nanoTime()), "main", "main", "list");
		String out = Host.run("updateviews", dir.toString(), "+detail", "+about", "-list", "@detail");
		// The views are reported sorted, not in declaration order, which was main then list.
		assertTrue(out.contains("views before: [list, main]"), out);
		// Declarations for the new views follow the blank line in the order given and run straight
		// into the function; the declaration of list is gone.
		assertTrue(out.contains(String.format(DECLARE, "main") + "\n" + String.format(DECLARE, "detail")
				+ String.format(DECLARE, "about") + "static bool _on_create_cb"), out);
		// The registrations keep the same order, and the startup call, now naming detail, stays
		// directly before initialize().
		assertTrue(out.contains("{\n" + String.format(ADD, "main", "main") + String.format(ADD, "detail", "detail")
				+ String.format(ADD, "about", "about") + String.format(STARTUP, "detail") + "\tuib_views_get_instance()->initialize();"), out);
		// The listing ends the output: uib_list_view.c is removed, the two new files exist, and
		// the names are sorted.
		assertTrue(out.endsWith("== src/user_view ==\nsrc/user_view/uib_about_view.c\nsrc/user_view/uib_detail_view.c\n"
				+ "src/user_view/uib_main_view.c\n"), out);
	}

	@Test
	void visitorRules(@TempDir Path temp) throws Throwable {
		// ids with "_" are not matched in declarations; registered views are not added again; the
		// startup call is replaced
		Path dir = project(temp.resolve("rules" + System.nanoTime()), "gone", "main", "old_one", "gone");
		// Starts from views main, old_one and gone with gone as the startup view; both are removed
		// and main becomes the startup view.
		String out = Host.run("updateviews", dir.toString(), "-old_one", "-gone", "@main");
		// Keeps only the app_main.c section of the output, so that the counts below ignore the
		// file listing.
		String appMain = out.substring(out.indexOf("== src/app_main.c =="), out.indexOf("== src/user_view =="));
		assertTrue(appMain.contains(String.format(DECLARE, "old_one")), appMain);
		assertTrue(!appMain.contains("add_user_views(\"old_one\"") && !appMain.contains("uib_uview_gone"), appMain);
		// A split gives one more piece than there are matches when every match is followed by more
		// text, as here; so main is registered exactly once.
		assertEquals(1, appMain.split("add_user_views\\(\"main\"").length - 1, appMain);
		// The pattern ends in "(", so it matches only the declaration: in the registration the
		// name is followed by ")".
		assertEquals(1, appMain.split("uib_uview_main_create_cb\\(").length - 1, appMain);
		// The single call shows that the startup line was replaced, not added beside the old one.
		assertEquals(1, appMain.split("set_startup_view_name").length - 1, appMain);
		assertTrue(appMain.contains(String.format(STARTUP, "main") + "\tuib_views_get_instance()->initialize();"), appMain);
	}
}
