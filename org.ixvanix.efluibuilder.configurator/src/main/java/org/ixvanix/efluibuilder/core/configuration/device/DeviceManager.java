/*
 * Collects every Device read from the .xml files of one folder, keyed by device name. load(URI)
 * lists the folder and loads each file through DeviceFileReader, and find and getDevices then read
 * the same map.
 */
package org.ixvanix.efluibuilder.core.configuration.device;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URI;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class DeviceManager {
	/**
	 * Insertion-ordered; a later device whose name was already seen replaces the earlier one but
	 * keeps its original position.
	 */
	private Map<String, Device> devices = new LinkedHashMap<String, Device>();

	public Device find(String name) {
		return this.devices.get(name);
	}

	public Collection<Device> getDevices() {
		return this.devices.values();
	}

	public void load(URI path) throws IOException, ParserConfigurationException, SAXException {
		// listFiles returns null when the path is not a readable directory, and then nothing is
		// loaded; File does not define the order of the files.
		File[] files = new File(path).listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.getName().endsWith(".xml")) { //$NON-NLS-1$
					return true;
				}
				return false;
			}
		});

		if (files != null) {
			for (File file : files) {
				load(file.getPath());
			}
		}
	}

	private void load(String path) throws IOException, ParserConfigurationException, SAXException {
		List<Device> deviceList = DeviceFileReader.read(path);
		if (deviceList == null) {
			// A file that fails the reader's checks aborts the whole load, and devices from files
			// read before it stay in the map.
			throw new IOException();
		}
		
		for (Device d : deviceList) {
			devices.put(d.getName(), d);
		}
	}
}
