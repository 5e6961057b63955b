/*
 * Keeps one auto-fit flag behind the getter and setter of IEditorModel.
 */
package org.ixvanix.efluibuilder.ui.editor.model;

public class EditorModel implements IEditorModel {
	
	private boolean autofitFlag = false;
	
	public EditorModel() {
		// Overrides the field's false default, so each new model starts with auto-fit on.
		autofitFlag = true;
	}
	
	public void setAutoFitFlag(boolean autofitFlag) {
		this.autofitFlag = autofitFlag;
	}
	
	public boolean getAutoFitFlag() {
		return autofitFlag;
	}

}
