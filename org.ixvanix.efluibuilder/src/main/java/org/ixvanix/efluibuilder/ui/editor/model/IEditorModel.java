/*
 * Declares getting and setting an editor's auto-fit flag; implementations choose its starting
 * value.
 */
package org.ixvanix.efluibuilder.ui.editor.model;

/**
 *  Editor Model Interface
 *
 */
public interface IEditorModel {

	public void setAutoFitFlag(boolean flag);
	
	public boolean getAutoFitFlag();
}
