package org.ixvanix.efluibuilder.model.part;

/**
 * One change of the part tree: a child added to or removed from the target, or a property value
 * of the target changed (the target is a VariationPart, child of the edited part, when the value
 * belongs to one configuration).
 */
public final class PartMutation {
	public enum Type {
		CHILD_ADDED, CHILD_REMOVED, PROPERTY_CHANGED
	}

	private final Type type;
	private final Part target;
	private final Part child;
	private final String propertyName;
	private final String oldValue;
	private final String newValue;

	public PartMutation(Type type, Part target, Part child, String propertyName, String oldValue, String newValue) {
		this.type = type;
		this.target = target;
		this.child = child;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Type getType() {
		return type;
	}

	public Part getTarget() {
		return target;
	}

	/**
	 * The added or removed child; null for a property change.
	 */
	public Part getChild() {
		return child;
	}

	/**
	 * Null for a child change, as are the values.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}
}
