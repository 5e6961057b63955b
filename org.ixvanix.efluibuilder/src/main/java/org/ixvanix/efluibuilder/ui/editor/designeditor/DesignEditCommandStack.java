package org.ixvanix.efluibuilder.ui.editor.designeditor;

import org.eclipse.gef.commands.CommandStack;

/**
 * The design editor's command stack. Besides the usual dirty state (the stack moved away from
 * the save location) it can be made dirty by force, which lasts until the next save location:
 * edits whose undo brings the stack back to the save location still leave the editor dirty.
 */
public class DesignEditCommandStack extends CommandStack {
	private boolean dirtyByForce = false;

	public void makeDirtyByForce() {
		dirtyByForce = true;
		notifyListeners();
	}

	@Override
	public boolean isDirty() {
		return dirtyByForce || super.isDirty();
	}

	@Override
	public void markSaveLocation() {
		dirtyByForce = false;
		super.markSaveLocation();
	}
}
