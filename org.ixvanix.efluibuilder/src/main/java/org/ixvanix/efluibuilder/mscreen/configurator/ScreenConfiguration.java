/*
 * Copies a ConfigurationPart's id, name, type, and device and orientation qualifiers when it is
 * built. Later changes to the part do not show in these fields, but getPart still reaches the part
 * itself. The qualifier manager builds these to list configurations and to look them up again.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ixvanix.common.util.Assert;
import org.ixvanix.efluibuilder.model.part.ConfigurationPart;

public final class ScreenConfiguration {
	
	private ConfigurationPart part = null;
	private String id = null;
	private String name = null;
	private String type = "";
	private Map<String, String> qualifiers = null;

	/**
	 * The caller's name and type are used instead of the part's own, and null qualifiers are
	 * derived from the part.
	 */
	public ScreenConfiguration(ConfigurationPart part, String name, String type,
			Map<String, String> qualifiers) {
		super();
		this.part = part;
		this.id = part.getUniqueId();
		this.name = name;
		this.type = type;
		if (qualifiers == null) {
			qualifiers = createQualifiers(part);
		}
		this.qualifiers = qualifiers;
	}
	public ScreenConfiguration(ConfigurationPart part) {
		super();
		this.part = part;
		this.id = part.getUniqueId();
		this.name = part.getName();
		this.type = part.getConfigurationType();
		qualifiers = createQualifiers(part);
	}

	/**
	 * A value is null when the part has no device or orientation.
	 */
	static public Map<String, String> createQualifiers(ConfigurationPart part) {
		Map<String, String> qualifiers = new HashMap<String, String>();
		qualifiers.put(MscreenConstants.DEVICE, part.getDevice());
		qualifiers.put(MscreenConstants.ORIENTATION, part.getOrientation());
		return qualifiers;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
	
	public boolean isCommon() {
		return MscreenConstants.CONFIGURATION_TYPE_COMMON.equals(type);
	}

	/**
	 * null is ignored, so the previous type is kept.
	 */
	public void setType(String type) {
		if (type == null) {
			return;
		}
		this.type = type;
	}

	public String getQualifier(String key) {
		Assert.notNull(key);
		return qualifiers.get(key);
	}

	public Iterator<String> getQualifierKeys() {
		return qualifiers.keySet().iterator();
	}
	
	/**
	 * Returns the internal map itself, so changes to it also change this configuration's
	 * qualifiers.
	 */
	public Map<String, String> getQualifiers() {
		return qualifiers;
	}
	
	/**
	 * Example: name "Main" with device "X" and orientation "portrait" gives "Main (X_portrait)" or
	 * "Main (portrait_X)", depending on the key order of the HashMap.
	 */
	public String getDisplayName() {
		StringBuffer sb = new StringBuffer(name + " (");
		
		for (Iterator<String> iterator = getQualifierKeys(); iterator.hasNext();) {
			String key = iterator.next();
			sb.append(getQualifier(key));
			if (iterator.hasNext()) {
				sb.append("_");
			}
		}
		sb.append(")");
		return sb.toString();
	}
	
	public String toString() {
		// Colon-joined form such as "id:name:type:device:orientation".
		return MessageFormat.format("{0}:{1}:{2}:{3}:{4}", getId(), getName(), getType(), getQualifier(MscreenConstants.DEVICE), getQualifier(MscreenConstants.ORIENTATION));
	}
	
	public ConfigurationPart getPart()
	{
		return part;
	}

}
