package org.ixvanix.efluibuilder.model.part;

/**
 * Holds the screen configurations (ConfigurationPart children) of a document.
 */
public final class MScreenPart extends Part {

	public MScreenPart(String name, Part parent) {
		super(name, parent, PartType.MSCREEN);
	}

	/**
	 * The first configuration child of type "common", or null.
	 */
	public ConfigurationPart getCommonConfigurationPart() {
		for (Part child : children) {
			if (child instanceof ConfigurationPart
					&& "common".equals(((ConfigurationPart) child).getConfigurationType())) { //$NON-NLS-1$
				return (ConfigurationPart) child;
			}
		}
		return null;
	}
}
