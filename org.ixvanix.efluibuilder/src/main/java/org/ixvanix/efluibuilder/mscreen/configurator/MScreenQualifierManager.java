/*
 * Tracks which configuration child of a screen part is selected and which locale is active, and
 * tells registered listeners when either changes. The constructor loads the device list and
 * project locales from the app manager for the editor input and starts on the first locale.
 * Lookups scan the screen part's children, skip anything that is not a ConfigurationPart, and
 * match on device name and orientation. While nothing has been selected, queries fall back to the
 * screen's common configuration part, and the current device is resolved by name against the
 * loaded device list.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.IEditorInput;
import org.ixvanix.efluibuilder.core.configuration.device.Device;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.efluibuilder.model.part.ConfigurationPart;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.mscreen.rm.ResourceManagerUtil;

public class MScreenQualifierManager {

	/**
	 * null means no explicit selection, and getCurrentConfigurePart then answers with the common
	 * configuration part.
	 */
	private ConfigurationPart currentConfigurePart = null;

	private MScreenPart mscreenPart = null;

	Collection<Device> devices = null;
	
	String[] locales = null;
	
	String locale = null;

	/**
	 * Listeners are called in registration order; a listener added twice is called twice, and
	 * remove drops only one occurrence.
	 */
	List<IScreenConfigurationSelectionChangedListener> listeners = new ArrayList<IScreenConfigurationSelectionChangedListener>();

	public MScreenQualifierManager(MScreenPart mscreenPart, IEditorInput input) {
		AppManager appManager = AppManager.getAppManager(input);
		devices = appManager.getDeviceManager().getDevices();
		
		ResourceManagerUtil rm = new ResourceManagerUtil(appManager.getProject()) ;
		locales = rm.getLocales();
		// The project must report at least one locale, since the first entry becomes the starting
		// locale.
		locale = locales[0];
		this.mscreenPart = mscreenPart;

	}

	public ConfigurationPart getCurrentConfigurePart() {
		if (currentConfigurePart == null) {
			return getCommonConfigurationPart();
		} else {
			return currentConfigurePart;
		}
	}

	/**
	 * Listeners fire on every call, even when the same part is set again; setting null reverts
	 * queries to the common part.
	 */
	public void setCurrentConfigurePart(ConfigurationPart configure) {
		currentConfigurePart = configure;
		fireCurrentConfigureChanged();
	}

	public void fireCurrentConfigureChanged() {
		for (IScreenConfigurationSelectionChangedListener listener : listeners) {
			listener.configurationSelected(this);
		}
	}
	
	/**
	 * Locale changes reuse the configuration event, so listeners must call getCurrentLocale
	 * themselves to see the new value.
	 */
	public void fireCurrentLocaleChanged() {
		fireCurrentConfigureChanged();
	}

	/**
	 * Returns the first child whose device and orientation both match, or null when either
	 * qualifier is null or no child matches.
	 */
	private ConfigurationPart getConfigurePartFromQualifiers(String device, String orientation) {
		if (device == null || orientation == null) {
			return null;
		}
		for (Part part : mscreenPart.getChildren()) {
			if (!(part instanceof ConfigurationPart)) {
				continue;
			}
			ConfigurationPart configurePart = (ConfigurationPart) part;
			if (device.equals(configurePart.getDevice())
					&& orientation.equals(configurePart.getOrientation())) {
				return configurePart;
			}
		}
		return null;
	}

	public ConfigurationPart getConfigurePartFromQualifiers(Device device, String orientation) {
		if (device == null) {
			return null;
		}
		return getConfigurePartFromQualifiers(device.getName(), orientation);
	}

	public ConfigurationPart getConfigurePartFromScreenConfiguration(
			ScreenConfiguration config) {
		if (config == null) {
			return null;
		}
		// The qualifier values come from the map that ScreenConfiguration.createQualifiers builds
		// from the part.
		return getConfigurePartFromQualifiers(config.getQualifier(MscreenConstants.DEVICE),
				config.getQualifier(MscreenConstants.ORIENTATION));
	}
	
	/**
	 * Builds new wrappers on each call, in child order, so they reflect the parts as they are at
	 * that moment.
	 */
	public List<ScreenConfiguration> getScreenConfiguration() {
		List<ScreenConfiguration> configList = new ArrayList<ScreenConfiguration>();
		for (Part part : mscreenPart.getChildren()) {
			if (!(part instanceof ConfigurationPart)) {
				continue;
			}
			configList.add(new ScreenConfiguration((ConfigurationPart) part));
		}
		return configList;
	}

	public void updateConfigurePartFromQualifiers(String device,
			String orientation) {

	}

	/**
	 * Selects the first child and fires listeners; with no children, the selection and listeners
	 * are left untouched.
	 */
	public void resetCurrentConfigurePart() {
		List<?> children = mscreenPart.getChildren();
		if (children.size() > 0) {
			setCurrentConfigurePart((ConfigurationPart) children.get(0));
		}
	}

	public ConfigurationPart getCommonConfigurationPart() {
		return mscreenPart.getCommonConfigurationPart();
	}

	public String getCurrentOrientation() {
		ConfigurationPart targetConf = getCurrentConfigurePart();
		if (targetConf == null) {
			return null;
		}
		return targetConf.getOrientation();
	}

	public Device getCurrentDevice() {
		ConfigurationPart targetConf = getCurrentConfigurePart();
		if (targetConf == null) {
			return null;
		}
		String deviceName = targetConf.getDevice();
		// Exact name match; returns null when the configuration names a device that is not in the
		// loaded list.
		for (Device device : devices) {
			if (device.getName().equals(deviceName)) {
				return device;
			}
		}
		return null;
	}
	
	public void setLocale(String locale) {
		// A null locale or an unchanged locale is ignored, so listeners fire only on a real
		// change.
		if (locale != null && !locale.equals(this.locale)) {
			this.locale = locale;
			fireCurrentLocaleChanged();
		}
	}
	
	public String getCurrentLocale() {
		return locale;
	}

	public MScreenPart getMScreenPart() {
		return mscreenPart;
	}

	public Point getScreenSize() {
		Device device = getCurrentDevice();
		// Example: a 480x800 device in portrait gives (480, 800); landscape, or any other
		// orientation value including null, gives (800, 480).
		if (MscreenConstants.ORIENTATION_PORTRAIT.equals(getCurrentOrientation())) {
			return new Point(device.getWidth(), device.getHeight());
		} else {
			return new Point(device.getHeight(), device.getWidth());
		}
	}

	public void addConfigureSelectionChangedListener(
			IScreenConfigurationSelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeConfigureSelectionChangedListener(
			IScreenConfigurationSelectionChangedListener listener) {
		listeners.remove(listener);
	}


}
