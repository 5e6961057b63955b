package org.ixvanix.efluibuilder.start;

import org.ixvanix.efluibuilder.core.configuration.device.Device;
import org.ixvanix.efluibuilder.core.configurator.Configurator;

/**
 * Job 2: for the platform id given on the command line, prints each device of its configuration
 * with its size and DPI, the number of component descriptors, and the layout schema location.
 * Arguments: PLATFORM
 */
public final class ConfigJob {

	public static void run(String[] args) {
		if (args.length != 1) {
			throw new IllegalArgumentException("arguments: PLATFORM");
		}
		Configurator configurator;
		try {
			configurator = Configurator.of(args[0]);
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			return;
		}
		for (Device device : configurator.getDeviceManager().getDevices()) {
			System.out.println("device " + device.getName() + " \"" + device.getDisplayName() + "\" "
					+ device.getWidth() + "x" + device.getHeight() + " " + device.getDPI());
		}
		System.out.println("component descriptors "
				+ configurator.getDescriptorManager().getWidgetDescriptors().size());
		System.out.println("schema " + configurator.getLayoutSchemaLocation());
	}
}
