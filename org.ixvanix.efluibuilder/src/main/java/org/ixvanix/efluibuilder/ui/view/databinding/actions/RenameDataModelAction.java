/*
 * Offers renaming of a data model and hands the work to the data binding page. Each enablement
 * check reads the first selected item of that page's data model tree again, and allows the rename
 * only for an unbound root item. refresh stores that result as the enabled state, and run calls
 * the page's renameDataModel.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.actions;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.IPage;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingPage;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingView;
import org.ixvanix.efluibuilder.ui.view.databinding.model.TreeItemData;

@SuppressWarnings("restriction")
public class RenameDataModelAction extends SelectionAction {

	protected DataBindingView view;

	/**
	 * Null when the view's current page is not a DataBindingPage or the data model tree has no
	 * selection; with several items selected, only the first counts.
	 */
	private TreeItem getSelectedTreeItem() {
		IPage currentPage = view.getCurrentPage();
		if (!(currentPage instanceof DataBindingPage)) {
			return null;
		}
		TreeItem[] selectedItems = ((DataBindingPage) currentPage).getDataModelTree().getSelection();

		if (selectedItems == null || selectedItems.length == 0) {
			return null;
		}

		return selectedItems[0];
	}

	/**
	 * Reads the bound flag from the item's TREEITEMDATA; a true result disables renaming.
	 */
	private boolean checkTreeItem(TreeItem item) {
		final TreeItemData data = (TreeItemData) item.getData("TREEITEMDATA");
		if (data.getBindedValue()) {
			return true;
		}

		return false;
	}

	public RenameDataModelAction(String text, String tooltip, DataBindingView dataBindingView) {
		super(null);

		setText(text);
		setToolTipText(tooltip);
		this.view = dataBindingView;

		setImageDescriptor(ImageDescriptor.createFromImage(ImageResources.getImage(
				"res/icons/" +
				"databinding/rename.png")));
	}

	@Override
	protected boolean calculateEnabled() {
		if (view == null) {
			return false;
		}

		if (getSelectedTreeItem() == null) {
			return false;
		}

		if (checkTreeItem(getSelectedTreeItem())) {
			return false;
		}

		// Any item that has a parent item disables the action, so only root items can be renamed.
		if (getSelectedTreeItem().getParentItem() != null) {
			return false;
		}

		return true;
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	@Override
	public void run() {
		IPage currentPage = view.getCurrentPage();
		if (!(currentPage instanceof DataBindingPage)) {
			return;
		}

		((DataBindingPage) currentPage).renameDataModel(null);
	}
}
