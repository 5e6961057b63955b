package org.ixvanix.efluibuilder.core.configuration.device;

/**
 * A target device read from a device file: its name, the name shown to the user, the descriptor
 * it names and the screen (width, height, DPI...) taken from its screenDesc by assign.
 */
public class Device extends ScreenDesc {
	private String name;
	private String displayName;
	private String deviceDescriptor;

	public Device(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}


	public void setDeviceDescriptor(String deviceDescriptor) {
		this.deviceDescriptor = deviceDescriptor;
	}
}
