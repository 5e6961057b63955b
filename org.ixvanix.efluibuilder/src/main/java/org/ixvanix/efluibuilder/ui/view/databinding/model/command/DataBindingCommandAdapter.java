package org.ixvanix.efluibuilder.ui.view.databinding.model.command;

import org.eclipse.gef.commands.CompoundCommand;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignEditCommandStack;

/**
 * This command is used in the DataBinding Editor to mark the command stack
 * dirty and notify the document and data binding parts after each execute,
 * redo and undo
 */
public class DataBindingCommandAdapter extends CompoundCommand {

	private Part documentPart;
	private Part databindingPart;
	DesignEditCommandStack commandStack;

	public DataBindingCommandAdapter(final Part documentPart, final Part databindingPart,
			final DesignEditCommandStack commandStack) {
		this.documentPart = documentPart;
		this.databindingPart = databindingPart;
		this.commandStack = commandStack;
	}

	@Override
	public void execute() {
		super.execute();
		processPostExecute("EXECUTE");
	}

	@Override
	public void redo() {
		super.redo();
		processPostExecute("REDO");
	}

	@Override
	public void undo() {
		super.undo();
		processPostExecute("UNDO");
	}

	/**
	 * Runs after the child commands so observers see the finished state. The action string,
	 * EXECUTE, REDO or UNDO, tells them which one happened. The data binding part is notified
	 * before the document part.
	 */
	private void processPostExecute(final String action) {
		commandStack.makeDirtyByForce();
		databindingPart.notifyObservers(action);
		documentPart.notifyObservers(action);
	}
}
