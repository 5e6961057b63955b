package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: the data binding view's actions in the workbench; the start runs in a JVM of its own (one workbench a JVM). */
class DataviewJobIT {

	@Test
	void renamesBindsAndSavesThroughTheView(@TempDir Path dir) throws Exception {
		Path project = dir.resolve("dataproject");
		Files.createDirectories(project.resolve("layout"));
		for (String file : new String[] { "tizen-manifest.xml", "layout/layout.xml" }) {
			Files.copy(Paths.get("src/test/resources/dataproject", file), project.resolve(file));
		}
		Process start = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				"target/start.jar", dir.resolve("ws").toString(), "dataview", project.toString(), "friend", "people", "name",
				"title", "text").redirectErrorStream(true).start();
		String out = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, start.waitFor(), out);
		assertTrue(out.contains("rename data model to \"\"\n  model tree: [person [person/name, person/phone]]; source tree: [contacts]"), out);
		assertTrue(out.contains("rename data model to friend\n  model tree: [friend [friend/name, friend/phone]]; source tree: [contacts]"), out);
		assertTrue(out.contains("rename data source to people\n  model tree: [friend [friend/name, friend/phone]]; source tree: [people]"), out);
		assertTrue(out.contains("  binding table: [text: friend/name]; title dataBinding: text:friend/name\n"), out);
		assertTrue(out.contains("show binding info: now \"hide data binding info\"\n"), out);
		assertTrue(out.contains("show binding info: now \"show data binding info\"\n"), out);
		assertTrue(out.contains("dirty true; save\ndirty false"), out);
		String saved = new String(Files.readAllBytes(project.resolve("layout/layout.xml")), StandardCharsets.UTF_8);
		assertTrue(saved.contains("<label dataBinding=\"text:friend/name\" id=\"title\" text=\"Contacts\"/>"), saved);
		assertTrue(saved.contains("<button id=\"next\" text=\"Next\">\n          <event signal=\"clicked\" target=\"main\"/>"), saved);
		assertTrue(saved.contains("<dataSource sourceName=\"people\" sourceType=\"json\"/>\n"
				+ "    <dataModel modelName=\"friend\" sourceName=\"people\">\n"
				+ "      <bindingObject name=\"name\" valueType=\"String\"/>"), saved);
	}
}
