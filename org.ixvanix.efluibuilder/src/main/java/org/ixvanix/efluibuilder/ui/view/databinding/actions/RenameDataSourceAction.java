/*
 * Offers renaming of a data source and hands the work to the data binding page. Enablement reads
 * the first selected item of the page's data source tree on each check and, unlike renaming a data
 * model, does not look at any bound flag. refresh stores the result as the enabled state, and run
 * calls renameDataSource.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.actions;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.IPage;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingPage;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingView;

public class RenameDataSourceAction extends SelectionAction {

	protected DataBindingView view;

	/**
	 * Null when the current page is not a DataBindingPage or nothing is selected in the data
	 * source tree.
	 */
	private TreeItem getSelectedTreeItem() {
		IPage currentPage = view.getCurrentPage();
		if (!(currentPage instanceof DataBindingPage)) {
			return null;
		}
		TreeItem[] selectedItems = ((DataBindingPage) currentPage).getDataSourceTree().getSelection();

		if (selectedItems == null || selectedItems.length == 0) {
			return null;
		}

		return selectedItems[0];
	}

	public RenameDataSourceAction(String text, String tooltip, DataBindingView dataBindingView) {
		super(null);

		setText(text);
		setToolTipText(tooltip);
		this.view = dataBindingView;

		setImageDescriptor(ImageDescriptor.createFromImage(ImageResources.getImage(
				"res/icons/" +
				"databinding/rename.png")));
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	@Override
	protected boolean calculateEnabled() {
		if (view == null) {
			return false;
		}

		if (getSelectedTreeItem() == null) {
			return false;
		}

		// Only root items of the data source tree can be renamed.
		if (getSelectedTreeItem().getParentItem() != null) {
			return false;
		}

		return true;
	}

	@Override
	public void run() {
		IPage currentPage = view.getCurrentPage();
		if (!(currentPage instanceof DataBindingPage)) {
			return;
		}

		((DataBindingPage) currentPage).renameDataSource(null);
	}
}
