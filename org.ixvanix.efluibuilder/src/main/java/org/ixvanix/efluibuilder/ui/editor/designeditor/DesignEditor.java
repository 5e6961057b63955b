package org.ixvanix.efluibuilder.ui.editor.designeditor;

/**
 * The design page of the layout editor: the viewer that shows the current view and the command
 * stack its edits run on.
 */
public class DesignEditor {
	private final DesignViewer viewer;
	private final DesignEditCommandStack commandStack;

	public DesignEditor(DesignViewer viewer, DesignEditCommandStack commandStack) {
		this.viewer = viewer;
		this.commandStack = commandStack;
	}

	public DesignViewer getViewer() {
		return viewer;
	}

	public DesignEditCommandStack getCommandStack() {
		return commandStack;
	}
}
