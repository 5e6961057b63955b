package org.ixvanix.efluibuilder.model.part;

/**
 * One screen configuration under an MScreenPart. Its name is the display name; its properties
 * "id", "type" ("common" for the common configuration), "device" (a device name) and
 * "orientation" ("portrait" or "landscape") describe it. Component values for this
 * configuration are looked up by its "id".
 */
public final class ConfigurationPart extends Part {

	public ConfigurationPart(String name, Part parent) {
		super(name, parent, PartType.CONFIGURATION);
	}

	public String getDevice() {
		return getPropertyValue("device"); //$NON-NLS-1$
	}

	public String getOrientation() {
		return getPropertyValue("orientation"); //$NON-NLS-1$
	}

	public String getConfigurationType() {
		return getPropertyValue("type"); //$NON-NLS-1$
	}
}
