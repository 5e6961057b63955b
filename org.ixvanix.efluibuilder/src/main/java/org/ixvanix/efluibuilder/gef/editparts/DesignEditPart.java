package org.ixvanix.efluibuilder.gef.editparts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.ixvanix.efluibuilder.model.part.Part;

/**
 * The edit part of a part of the design viewer (its picture comes from the renderer). It
 * remembers whether the data binding info is shown on it.
 */
public class DesignEditPart extends AbstractGraphicalEditPart {
	private boolean binded = false;

	public DesignEditPart(Part part) {
		setModel(part);
	}

	@Override
	protected IFigure createFigure() {
		return new Figure();
	}

	@Override
	protected void createEditPolicies() {
	}

	/**
	 * True while the data binding info is shown.
	 */
	public boolean isBinded() {
		return binded;
	}

	public void setBinded(boolean binded) {
		this.binded = binded;
	}
}
