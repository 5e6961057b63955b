package org.ixvanix.efluibuilder.model.part;

/**
 * A widget of a view. Its name is its descriptor id (the layout tag, e.g. "button").
 */
public class ComponentPart extends Part {
	// No initializer: the Part constructor already sets it when it adds the part to its parent.
	private ViewPart ownerViewPart;

	public ComponentPart(String name, Part parent) {
		super(name, parent, PartType.COMPONENT);
	}

	/**
	 * The view the component was added under; cleared when the view removes it.
	 */
	public ViewPart getOwnerViewPart() {
		return ownerViewPart;
	}

	public void setOwnerViewPart(ViewPart ownerViewPart) {
		this.ownerViewPart = ownerViewPart;
	}
}
