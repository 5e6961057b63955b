package org.ixvanix.efluibuilder.model.command;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * A batch of commands run as one that cannot be undone, e.g. model updates that follow a change
 * outside the model.
 */
public class DisableUndoCommand extends CompoundCommand {

	@Override
	public boolean canUndo() {
		return false;
	}
}
