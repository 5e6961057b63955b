package org.ixvanix.efluibuilder.model.descriptors;

/**
 * One constant of an enumerated type: the value written to the layout, and the name shown to the
 * user.
 */
public class ConstantDescriptor {
	private String value;
	private String displayName;

	public ConstantDescriptor(String value, String displayName) {
		this.value = value;
		this.displayName = displayName;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayName() {
		return displayName;
	}
}
