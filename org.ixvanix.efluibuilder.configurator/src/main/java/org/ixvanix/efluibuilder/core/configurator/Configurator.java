/*
 * Maps each supported platform string to resource paths for its devices, descriptors and layout
 * schema, and builds the matching DeviceManager and DescriptorManager on first request. Callers
 * look up a constant with of and then ask it for a manager. The first request for a path loads
 * that manager, and later requests for the same path from any constant return the cached instance.
 * Load failures surface as the unchecked ConfiguratorException.
 */
package org.ixvanix.efluibuilder.core.configurator;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.ixvanix.efluibuilder.core.configuration.device.DeviceManager;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;
import org.ixvanix.efluibuilder.utility.ResourceUtil;
import org.xml.sax.SAXException;

public enum Configurator {

	MOBILE_2_3(
			ConfiguratorConstants.PLATFORM_MOBILE_2_3,
			ConfiguratorConstants.PATH_MOBILE_2_3_DEVICE,
			ConfiguratorConstants.PATH_MOBILE_2_3_DESCRIPTOR,
			ConfiguratorConstants.PATH_MOBILE_2_3_SCHEMA), 
			
			/**
			 * This form copies all three paths from a constant declared above it, so MOBILE_2_3_1
			 * differs from MOBILE_2_3 only in its platform string.
			 */
			MOBILE_2_3_1(
			ConfiguratorConstants.PLATFORM_MOBILE_2_3_1,
			MOBILE_2_3), 
			
			WEARABLE_2_3_1(
			ConfiguratorConstants.PLATFORM_WEARABLE_2_3_1,
			ConfiguratorConstants.PATH_WEARABLE_2_3_1_DEVICE,
			ConfiguratorConstants.PATH_WEARABLE_2_3_1_DESCRIPTOR,
			ConfiguratorConstants.PATH_WEARABLE_2_3_1_SCHEMA), 
			
			WEARABLE_CIRCLE_2_3_1(
			ConfiguratorConstants.PLATFORM_WEARABLE_CIRCLE_2_3_1,
			ConfiguratorConstants.PATH_WEARABLE_CIRCLE_2_3_1_DEVICE,
			ConfiguratorConstants.PATH_WEARABLE_CIRCLE_2_3_1_DESCRIPTOR,
			ConfiguratorConstants.PATH_WEARABLE_CIRCLE_2_3_1_SCHEMA), 
			
			WEARABLE_CIRCLE_2_3_2(
			ConfiguratorConstants.PLATFORM_WEARABLE_CIRCLE_2_3_2,
			WEARABLE_CIRCLE_2_3_1), 
			
			/**
			 * MOBILE_2_3, MOBILE_2_3_1, MOBILE_2_4, MOBILE_3_0 and MOBILE_4_0 all use
			 * PATH_MOBILE_2_3_DEVICE, so all five share one cached DeviceManager.
			 */
			MOBILE_2_4(
			ConfiguratorConstants.PLATFORM_MOBILE_2_4,
			ConfiguratorConstants.PATH_MOBILE_2_3_DEVICE,
			ConfiguratorConstants.PATH_MOBILE_2_4_DESCRIPTOR,
			ConfiguratorConstants.PATH_MOBILE_2_4_SCHEMA),
			
			MOBILE_3_0(
			ConfiguratorConstants.PLATFORM_MOBILE_3_0,
			ConfiguratorConstants.PATH_MOBILE_2_3_DEVICE,
			ConfiguratorConstants.PATH_MOBILE_3_0_DESCRIPTOR,
			ConfiguratorConstants.PATH_MOBILE_3_0_SCHEMA), 
			
			WEARABLE_CIRCLE_3_0(
			ConfiguratorConstants.PLATFORM_WEARABLE_CIRCLE_3_0, 
			ConfiguratorConstants.PATH_WEARABLE_CIRCLE_3_0_DEVICE,
			ConfiguratorConstants.PATH_WEARABLE_CIRCLE_3_0_DESCRIPTOR,
			ConfiguratorConstants.PATH_WEARABLE_CIRCLE_3_0_SCHEMA), 
			
			TV_3_0(
			ConfiguratorConstants.PLATFORM_TV_3_0, 
			ConfiguratorConstants.PATH_TV_3_0_DEVICE, 
			ConfiguratorConstants.PATH_TV_3_0_DESCRIPTOR, 
			ConfiguratorConstants.PATH_TV_3_0_SCHEMA),
			
			/**
			 * Uses the same descriptor and schema paths as MOBILE_3_0, so the two share one
			 * DescriptorManager.
			 */
			MOBILE_4_0(
			ConfiguratorConstants.PLATFORM_MOBILE_4_0, 
			ConfiguratorConstants.PATH_MOBILE_2_3_DEVICE,
			ConfiguratorConstants.PATH_MOBILE_3_0_DESCRIPTOR,
			ConfiguratorConstants.PATH_MOBILE_3_0_SCHEMA),
			
			WEARABLE_CIRCLE_4_0(
			ConfiguratorConstants.PLATFORM_WEARABLE_CIRCLE_4_0,
			WEARABLE_CIRCLE_3_0);

	private String platform;
	private String devicePath;
	private String descriptorPath;
	private String schemaPath;
	/**
	 * Caches keyed by path rather than by constant. They are filled in a static block because an
	 * enum's constructors run before its other static fields are initialised, and Java does not
	 * let the constructors refer to those fields.
	 */
	private static Map<String, DescriptorManager> descriptorMgr;
	private static Map<String, DeviceManager> deviceMgr;

	static {
		descriptorMgr = new HashMap<String, DescriptorManager>();
		deviceMgr = new HashMap<String, DeviceManager>();
	}

	private Configurator(String platform, String devicePath,
			String descriptorPath, String schemaPath) {
		this.platform = platform;
		this.devicePath = devicePath;
		this.descriptorPath = descriptorPath;
		this.schemaPath = schemaPath;
	}
	
	/**
	 * Reads the source constant's paths through its getters, so only a constant declared earlier,
	 * and therefore already constructed, can be passed here.
	 */
	private Configurator(String platform, Configurator configurator) {
		this.platform = platform;
		this.devicePath = configurator.getDevicePath();
		this.descriptorPath = configurator.getDescriptorPath();
		this.schemaPath = configurator.getLayoutSchemaLocation();
	}

	/**
	 * Linear search over values() with an exact, case-sensitive match; an unknown string, null
	 * included, throws IllegalArgumentException naming it.
	 */
	public static Configurator of(String platform) {
		for (Configurator s : values()) {
			if (s.getPlatform().equals(platform)) {
				return s;
			}
		}
		throw new IllegalArgumentException(platform
				+ " platform is not supported.");
	}

	public String getPlatform() {
		return platform;
	}

	public String getDescriptorPath() {
		return this.descriptorPath;
	}

	private DescriptorManager createDescriptorManager() {
		DescriptorManager descriptorMgr = new DescriptorManager();
		try {
			descriptorMgr.load(this.descriptorPath);
		} catch (IOException e) {
			throw new ConfiguratorException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new ConfiguratorException(e.getMessage());
		} catch (SAXException e) {
			throw new ConfiguratorException(e.getMessage());
		}

		return descriptorMgr;
	}

	public DescriptorManager getDescriptorManager() {
		// The cache is shared by all constants, so it is its own lock.
		synchronized (descriptorMgr) {
			if (!descriptorMgr.containsKey(this.descriptorPath)) {
				// createDescriptorManager runs before put, so a load failure propagates without
				// caching anything and the next call tries again. The lock is held while loading,
				// so other threads wait even when they ask for other paths.
				descriptorMgr.put(this.descriptorPath, createDescriptorManager());
			}
			return descriptorMgr.get(this.descriptorPath);
		}
	}

	public String getDevicePath() {
		return devicePath;
	}

	private DeviceManager createDeviceManager() {
		DeviceManager deviceMgr = new DeviceManager();

		// The device folder is resolved to a URI by ResourceUtil from the fixed id string and the
		// relative devicePath, whereas the descriptor path goes to DescriptorManager as the plain
		// relative string.
		URI path = ResourceUtil.getURI("org.ixvanix.efluibuilder.configurator", devicePath); //$NON-NLS-1$

		try {
			deviceMgr.load(path);
		} catch (IOException e) {
			throw new ConfiguratorException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new ConfiguratorException(e.getMessage());
		} catch (SAXException e) {
			throw new ConfiguratorException(e.getMessage());
		}

		return deviceMgr;
	}

	public DeviceManager getDeviceManager() {
		synchronized (deviceMgr) {
			if (!deviceMgr.containsKey(this.devicePath)) {
				deviceMgr.put(this.devicePath, createDeviceManager());
			}
			return deviceMgr.get(this.devicePath);
		}
	}

	public String getLayoutSchemaLocation() {
		return schemaPath;
	}
}
