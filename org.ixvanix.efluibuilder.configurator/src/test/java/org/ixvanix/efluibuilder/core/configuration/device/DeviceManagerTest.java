/*
 * Tests loading device files from a temporary folder. The helpers build a tizen root with type and
 * version attributes, holding a devices list in which each device has width, height and DPI
 * properties in its screenDesc. One test expects a wrong type or a wrong version in that header to
 * make load throw IOException. The other expects a repeated device name to keep its first place in
 * the list but take the later entry's values, and a file that is not XML to be skipped.
 */
package org.ixvanix.efluibuilder.core.configuration.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceManagerTest {

	/**
	 * Wraps the device elements in the root whose type and version attributes load checks; the
	 * second test shows that tizen-device with version 1 loads.
	 */
	private static String file(String type, String version, String devices) {
		return "<tizen type=\"" + type + "\" version=\"" + version + "\"><devices>" + devices
				+ "</devices></tizen>";
	}

	/**
	 * Each device gets the same name and displayName, height 800 and DPI hdpi, so two devices of
	 * one name differ only in width.
	 */
	private static String device(String name, int width) {
		return "<device name=\"" + name + "\" displayName=\"" + name + "\"><screenDesc>"
				+ "<property name=\"width\" value=\"" + width + "\"/><property name=\"height\" value=\"800\"/>"
				+ "<property name=\"DPI\" value=\"hdpi\"/></screenDesc></device>";
	}

	@Test
	void wrongHeaderMakesLoadThrow(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.xml"), file("tizen-layout", "1", device("HD", 720)));
		// Here the type is wrong and the version is right; the next write overwrites the same file
		// with the right type and version 1.0, so each header attribute is tested on its own.
		assertThrows(IOException.class, () -> new DeviceManager().load(dir.toUri()));

		Files.writeString(dir.resolve("a.xml"), file("tizen-device", "1.0", device("HD", 720)));
		assertThrows(IOException.class, () -> new DeviceManager().load(dir.toUri()));
	}

	@Test
	void laterDeviceOfSameNameReplacesEarlierInPlace(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("a.xml"),
				file("tizen-device", "1", device("HD", 720) + device("WVGA", 480) + device("HD", 1080)));
		// not a device file: skipped
		Files.writeString(dir.resolve("notes.txt"), "x");
		DeviceManager manager = new DeviceManager();
		manager.load(dir.toUri());

		List<String> names = new ArrayList<String>();
		for (Device d : manager.getDevices()) {
			names.add(d.getName());
		}
		// HD stays first even though its second entry comes after WVGA, and its values come from
		// that later entry: width 1080, not 720.
		assertEquals(List.of("HD", "WVGA"), names);
		assertEquals(1080, manager.find("HD").getWidth());
		assertEquals(800, manager.find("HD").getHeight());
		assertEquals(ScreenDesc.DPI.HDPI, manager.find("HD").getDPI());
	}
}
