package org.ixvanix.efluibuilder.model.part;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A node of the layout model. A part built with a parent is appended to that parent's children.
 * Edits (children added or removed, property values set) are recorded as {@link PartMutation}s
 * for every observed part from the edited one up to the root; notifyObservers hands the recorded
 * batch of a part to its observers and starts a new batch.
 */
public class Part {
	private static final AtomicLong nextId = new AtomicLong();

	private final String uniqueId = String.valueOf(nextId.incrementAndGet());
	private String name;
	private Part parent;
	private int type;
	protected List<Part> children = new ArrayList<Part>();
	private Map<String, String> properties = new LinkedHashMap<String, String>();
	private List<PartObserver> observers = new ArrayList<PartObserver>();
	private List<PartMutation> mutations = new ArrayList<PartMutation>();

	public Part(String name, Part parent, int type) {
		this.name = name;
		this.type = type;
		if (parent != null) {
			parent.addChild(this);
		}
	}

	/**
	 * The name the part was built with: the descriptor id (layout tag) of a component, the
	 * display name of a configuration.
	 */
	public String getName() {
		return name;
	}

	public String getDescriptorId() {
		return name;
	}

	/**
	 * Unique among all parts of this run; never changes.
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Part getParent() {
		return parent;
	}

	public void setParent(Part parent) {
		this.parent = parent;
	}

	/**
	 * A read-only view of the children, in order.
	 */
	public List<Part> getChildren() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * The nearest DocumentPart from this part up, this part included; null when there is none.
	 */
	public DocumentPart getOwnerDocumentPart() {
		for (Part part = this; part != null; part = part.getParent()) {
			if (part instanceof DocumentPart) {
				return (DocumentPart) part;
			}
		}
		return null;
	}

	/**
	 * The child of the same parent that follows this part, or null for the last child or a part
	 * without parent.
	 */
	public Part getNextSibling() {
		if (parent == null) {
			return null;
		}
		int index = parent.children.indexOf(this);
		if (index < 0 || index + 1 >= parent.children.size()) {
			return null;
		}
		return parent.children.get(index + 1);
	}

	public void addChild(Part part) {
		insertChildBefore(part, null);
	}

	/**
	 * Inserts the part before nextSibling, or appends it when nextSibling is null or not a child.
	 * A component gets the nearest view from here up as its owner view.
	 */
	public void insertChildBefore(Part part, Part nextSibling) {
		int index = nextSibling == null ? -1 : children.indexOf(nextSibling);
		if (index < 0) {
			children.add(part);
		} else {
			children.add(index, part);
		}
		part.setParent(this);
		if (part instanceof ComponentPart) {
			((ComponentPart) part).setOwnerViewPart(getViewPart());
		}
		addMutation(new PartMutation(PartMutation.Type.CHILD_ADDED, this, part, null, null, null));
	}

	private ViewPart getViewPart() {
		for (Part part = this; part != null; part = part.getParent()) {
			if (part instanceof ViewPart) {
				return (ViewPart) part;
			}
		}
		return null;
	}

	/**
	 * Does nothing when the part is not a child of this one.
	 */
	public void removeChild(Part part) {
		if (children.remove(part)) {
			addRemovedMutation(part);
			part.setParent(null);
		}
	}

	protected void addRemovedMutation(Part part) {
		addMutation(new PartMutation(PartMutation.Type.CHILD_REMOVED, this, part, null, null, null));
	}

	/**
	 * The names of the properties set in the common configuration, in the order they were first set.
	 */
	public Set<String> getPropertyNames() {
		return Collections.unmodifiableSet(properties.keySet());
	}

	/**
	 * The value in the common configuration, or null when it is not set.
	 */
	public String getPropertyValue(String name) {
		return properties.get(name);
	}

	/**
	 * The value in the configuration of that id (the "id" property of a ConfigurationPart), kept
	 * in the VariationPart child named by the id; where the configuration sets no value, or the id
	 * is null, the common value.
	 */
	public String getPropertyValue(String configurationId, String name) {
		Part variation = getVariationPart(configurationId);
		if (variation != null) {
			String value = variation.getPropertyValue(name);
			if (value != null) {
				return value;
			}
		}
		return getPropertyValue(name);
	}

	/**
	 * Sets the common value; null removes it. A change records a PROPERTY_CHANGED mutation, an
	 * equal value records none.
	 */
	public void setPropertyValue(String name, String value) {
		String oldValue = value == null ? properties.remove(name) : properties.put(name, value);
		if (!Objects.equals(oldValue, value)) {
			addMutation(new PartMutation(PartMutation.Type.PROPERTY_CHANGED, this, null, name, oldValue, value));
		}
	}

	/**
	 * Sets the value in one configuration, adding the VariationPart child for the id when it is
	 * missing. A null id sets the common value.
	 */
	public void setPropertyValue(String configurationId, String name, String value) {
		if (configurationId == null) {
			setPropertyValue(name, value);
			return;
		}
		Part variation = getVariationPart(configurationId);
		if (variation == null) {
			variation = new VariationPart(configurationId, this);
		}
		variation.setPropertyValue(name, value);
	}

	private Part getVariationPart(String configurationId) {
		if (configurationId == null) {
			return null;
		}
		for (Part child : children) {
			if (child.getType() == PartType.VARIATION && configurationId.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	public void registerObserver(PartObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(PartObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Kept only by observed parts, so a part nobody observes holds no batch.
	 */
	private void addMutation(PartMutation mutation) {
		for (Part part = this; part != null; part = part.getParent()) {
			if (!part.observers.isEmpty()) {
				part.mutations.add(mutation);
			}
		}
	}

	/**
	 * Hands the mutations recorded since the last call (possibly none) with the message to every
	 * observer of this part, in registration order, with no muter.
	 */
	public void notifyObservers(String message) {
		List<PartMutation> batch = Collections.unmodifiableList(new ArrayList<PartMutation>(mutations));
		mutations.clear();
		for (PartObserver observer : new ArrayList<PartObserver>(observers)) {
			observer.notify(batch, null, message);
		}
	}
}
