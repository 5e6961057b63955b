package org.ixvanix.efluibuilder.model.util;

import org.eclipse.gef.commands.Command;
import org.ixvanix.efluibuilder.model.command.SetPropertyCommand;
import org.ixvanix.efluibuilder.model.part.Part;

public final class PartUtil {

	private PartUtil() {
	}

	/**
	 * An undoable command that sets the part's common value of the property.
	 */
	public static Command createSetPropertyCommand(Part part, String name, String value) {
		return new SetPropertyCommand(part, name, value);
	}
}
