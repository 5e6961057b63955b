/*
 * Interface for configurators: returns a layout schema location per device id, and device and
 * descriptor managers per version string.
 */
package org.ixvanix.efluibuilder.core.configurator;

import org.ixvanix.efluibuilder.core.configuration.device.DeviceManager;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;

public interface IConfigurator {
	public String getLayoutSchemaLocation(String deviceId);

	public DeviceManager getDeviceManager(String version);

	public DescriptorManager getDescriptorManager(String version);
}
