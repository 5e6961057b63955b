package org.ixvanix.efluibuilder.model.part;

/**
 * This provides properties about any variation that can be controlled
 *
 */
public final class VariationPart extends Part {
	/**
	 * Every instance has the type PartType.VARIATION.
	 */
	public VariationPart(String name, Part parent) {
		super(name, parent, PartType.VARIATION);
	}
}
