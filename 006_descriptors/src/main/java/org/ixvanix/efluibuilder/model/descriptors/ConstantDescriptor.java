package org.ixvanix.efluibuilder.model.descriptors;

/**
 * One constant of an enumerated type: the value written to the layout, the name shown to the user
 * and whether it is required.
 */
public class ConstantDescriptor {
	private String value;
	private String displayName;
	private String required;

	public ConstantDescriptor(String value, String displayName, String required) {
		this.value = value;
		this.displayName = displayName;
		this.required = required;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getRequired() {
		return required;
	}
}
