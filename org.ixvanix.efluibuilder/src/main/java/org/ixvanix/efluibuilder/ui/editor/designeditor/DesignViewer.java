package org.ixvanix.efluibuilder.ui.editor.designeditor;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.ixvanix.efluibuilder.gef.editparts.DesignEditPart;
import org.ixvanix.efluibuilder.model.part.Part;

/**
 * The design editor's viewer. Its contents are the view being edited, shown by a DesignEditPart.
 */
public class DesignViewer extends ScrollingGraphicalViewer {

	public DesignViewer() {
		setEditPartFactory(new EditPartFactory() {
			@Override
			public EditPart createEditPart(EditPart context, Object model) {
				return new DesignEditPart((Part) model);
			}
		});
	}

	/**
	 * The view part shown, or null before contents are set.
	 */
	public Part getCurrentViewPart() {
		DesignEditPart editPart = getCurrentViewEditPart();
		return editPart == null ? null : (Part) editPart.getModel();
	}

	public DesignEditPart getCurrentViewEditPart() {
		return (DesignEditPart) getContents();
	}

	/**
	 * Shows or hides the data binding info of the current view; nothing without one.
	 */
	public void showBindingInfo(boolean show) {
		DesignEditPart editPart = getCurrentViewEditPart();
		if (editPart != null) {
			editPart.setBinded(show);
		}
	}
}
