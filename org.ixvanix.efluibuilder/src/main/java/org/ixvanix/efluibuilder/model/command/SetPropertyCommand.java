package org.ixvanix.efluibuilder.model.command;

import org.ixvanix.efluibuilder.model.part.Part;

/**
 * Sets a part's common property value; undo puts back the value it had before execute.
 */
public class SetPropertyCommand extends PartCommand {
	private Part part;
	private String name;
	private String value;
	private String oldValue;

	public SetPropertyCommand(Part part, String name, String value) {
		this.part = part;
		this.name = name;
		this.value = value;
	}

	@Override
	public void execute() {
		oldValue = part.getPropertyValue(name);
		part.setPropertyValue(name, value);
	}

	@Override
	public void undo() {
		part.setPropertyValue(name, oldValue);
	}
}
