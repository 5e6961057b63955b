package org.ixvanix.efluibuilder.model.part;

import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;

/**
 * The root of a layout document. Its children are the MScreenPart with the screen
 * configurations and the ViewsPart with the views; the component descriptor answers for the
 * platform the document was made for.
 */
public final class DocumentPart extends Part {
	private ComponentDescriptor componentDescriptor;

	public DocumentPart(String name, ComponentDescriptor componentDescriptor) {
		super(name, null, PartType.DOCUMENT);
		this.componentDescriptor = componentDescriptor;
	}

	public ComponentDescriptor getComponentDescriptor() {
		return componentDescriptor;
	}
}
