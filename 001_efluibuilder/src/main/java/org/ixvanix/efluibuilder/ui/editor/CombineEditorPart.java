package org.ixvanix.efluibuilder.ui.editor;

import org.eclipse.ui.part.MultiPageEditorPart;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;

/**
 * The layout editor: a design page and a source page on one document. Only its data binding
 * manager is part of this work; the pages are the subclass's.
 */
public abstract class CombineEditorPart extends MultiPageEditorPart {
	protected DataBindingManager dataBindManager;

	public DataBindingManager getDataBindManager() {
		return dataBindManager;
	}
}
