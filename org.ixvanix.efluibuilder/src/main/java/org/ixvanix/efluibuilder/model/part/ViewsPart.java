/*
 * A part typed VIEWS that adds nothing to the base Part.
 */
package org.ixvanix.efluibuilder.model.part;

public final class ViewsPart extends Part {

	public ViewsPart(String name, Part parent) {
		super(name, parent, PartType.VIEWS);
	}
}
