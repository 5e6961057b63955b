package org.ixvanix.efluibuilder.ui.view.databinding.actions;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.ixvanix.efluibuilder.gef.editparts.DesignEditPart;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;

@SuppressWarnings("restriction")
public class ShowBindingInfoAction extends SelectionAction {
	protected DataBindingManager dataBindManager;

	/**
	 * @param text
	 *            : The name of action
	 * @param bindingManager
	 *            : The instance of dataBindingManager that
	 *            manages widget's databinding related actions
	 */
	public ShowBindingInfoAction(String text, DataBindingManager bindingManager) {
		super(null);

		setText(text);
		dataBindManager = bindingManager;
		setImageDescriptor(ImageDescriptor.createFromImage(ImageResources
				.getImage("res/icons/" + "databinding/binding_show.png")));
		// Replaces the text passed in, so the label starts in the show state that matches the icon
		// set above.
		setText("show data binding info");
	}

	/**
	 * Always enabled. run and updateActionImage return early themselves when there is no current
	 * edit part.
	 */
	@Override
	protected boolean calculateEnabled() {
		return true;
	}

	/**
	 * Called when flipping data binding action.
	 * 
	 * (This mean this action is acting as toggle action) Show proper action
	 * image and title depending on current data-binding-action state.
	 * ex1) if databinding info is hidden, change the icon image as binding
	 * show image and
	 * ex2) if databinding info is shown, change the icon image as binding hide image
	 */
	public void updateActionImage() {

		// Without a current view edit part, the icon and text keep their previous state.
		DesignEditPart part = dataBindManager.getDesignViewer().getCurrentViewEditPart();
		if (part == null) {
			return;
		}

		boolean isBinded = part.isBinded();

		Image image = null;
		if (isBinded) {
			image = ImageResources.getImage("res/icons/" +
					"databinding/binding_hide.png");
			setText("hide data binding info");
		} else {
			image = ImageResources.getImage("res/icons/" +
					"databinding/binding_show.png");
			setText("show data binding info");
		}

		setImageDescriptor(ImageDescriptor.createFromImage(image));
	}

	@Override
	public void run() {
		DesignEditPart part = dataBindManager.getDesignViewer().getCurrentViewEditPart();
		if (part == null) {
			return;
		}

		boolean isBinded = part.isBinded();

		// Toggles the display: bound parts are hidden and unbound parts are shown.
		boolean toShow = !isBinded;
		dataBindManager.getDesignViewer().showBindingInfo(toShow);
		// Runs after showBindingInfo so that the icon and label read the state the viewer call
		// leaves behind.
		updateActionImage();
	}
}
