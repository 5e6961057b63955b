package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CodegenJobIT {

	@Test
	void writesHeaderSourceAndConnectionOfEachView() throws Throwable {
		File dir = new File("target/it-codegen");
		dir.mkdirs();
		File layout = new File(dir, "layout.xml");
		Files.writeString(layout.toPath(), "<document><views>"
				+ "<view id=\"main\"><box id=\"box1\"><button id=\"next\" text=\"Next\">"
				+ "<event signal=\"clicked\" target=\"second\"/><event signal=\"pressed\" target=\"gone\"/></button></box></view>"
				+ "<view id=\"second\"><image id=\"logo\" src=\"images/logo.png\"/></view>"
				+ "<view/></views></document>");
		String out = Host.run("codegen", layout.getPath(), dir.getPath(), "true", "wearable");
		assertTrue(out.contains("view main: src/managed/inc/uib_main_view.h"), out);
		assertTrue(out.contains("view null: src/managed/inc/uib_null_view.h"), out);

		String header = read(dir, "src/managed/inc/uib_main_view.h");
		assertTrue(header.contains("Evas_Object *next;"), header);
		assertTrue(header.contains("Eext_Circle_Surface *circle_surface;"), header);
		assertTrue(header.contains("uib_main_view_context *uib_main_view_create(Evas_Object *parent);"), header);
		String source = read(dir, "src/managed/src/view/uib_main_view.c");
		assertTrue(source.contains("vc->next = elm_button_add(vc->box1);"), source);
		assertTrue(source.contains("elm_object_text_set(vc->next, \"Next\");"), source);
		assertTrue(source.contains("elm_box_pack_end(vc->box1, vc->next);"), source);
		assertTrue(read(dir, "src/managed/src/view/uib_second_view.c").contains("app_resource_manager_get("));
		String connection = read(dir, "src/managed/src/connection/uib_main_connection.c");
		assertTrue(connection.contains("evas_object_smart_callback_add(vc->next, \"clicked\", uib_main_next_clicked_"), connection);
		assertTrue(connection.contains("uib_second_view_create(vc->parent);"), connection);
		assertTrue(!connection.contains("gone"), connection);
		assertTrue(read(dir, "src/managed/src/view/uib_null_view.c").contains("uib_null_view_context *uib_null_view_create("));
	}

	private static String read(File dir, String path) throws Exception {
		return Files.readString(new File(dir, path).toPath());
	}
}
