/*
 * Binds a property of a data model, picked in the data model tree, to a property of a widget
 * chosen in a dialog. Enablement needs a non-root item selected in that tree whose item data is
 * not of object type "Object". run opens the target dialog filled from the design viewer's current
 * view part. On OK, it checks the item's path, binding object, data source and model, stops on
 * duplicates or bindings the helper refuses, and then asks the page to record the target.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.ui.editor.CombineEditorPart;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingPage;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingView;
import org.ixvanix.efluibuilder.ui.view.databinding.dialog.SetModelTargetDialog;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;
import org.ixvanix.efluibuilder.ui.view.databinding.model.DataBindingPartProperty;
import org.ixvanix.efluibuilder.ui.view.databinding.model.TreeItemData;
import org.ixvanix.efluibuilder.ui.view.databinding.utils.DataBindingHelper;

@SuppressWarnings("restriction")
public class SetModelTargetAction extends SelectionAction {

	private final DataBindingView dataBindingView;
	private final CombineEditorPart combineEditorPart;
	/**
	 * Built anew on each run; makeWidgetsList writes into it, so it must exist before that call.
	 */
	private SetModelTargetDialog setTargetDialog;

	private final String dialogWindowHeader;
	private final List<String> idList = new ArrayList<String>();
	private final List<Part> partList = new ArrayList<Part>();
	/**
	 * Set from the editor active when the action is built and null if none was active, in which
	 * case the dialog gets no widget contents.
	 */
	private DataBindingManager dataBindingManager;
	private final TreeItem treeItem;

	public SetModelTargetAction(String text, DataBindingView dataBindingView) {
		// Unlike the rename actions, this passes the view's own part to the base action.
		super(dataBindingView.getSite().getPart());

		setText(text);
		setImageDescriptor(ImageDescriptor.createFromImage(ImageResources.getImage(
				"res/icons/" +
				"databinding/set_target.png")));
		this.dataBindingView = dataBindingView;

		this.dialogWindowHeader = text;
		// The editor active at construction stays fixed for the action's lifetime; a later editor
		// switch does not change which binding manager is used.
		combineEditorPart = (CombineEditorPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (combineEditorPart != null) {
			dataBindingManager = combineEditorPart.getDataBindManager();
		}
		treeItem = getSelectedTreeItem();
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	@Override
	public void run() {
		// The binding is applied only when the dialog returns the OK code. Cancel or close
		// leaves everything unchanged.
		setTargetDialog = new SetModelTargetDialog(Display.getCurrent().getActiveShell());
		// Must follow the dialog's creation, because it fills that dialog, and must precede open
		// so the widget lists are in place when the dialog shows.
		makeWidgetsList();
		if (setTargetDialog.open() != Window.OK) {
			return;
		}

		String selectedWidgetPropertyName = setTargetDialog.getSelectedWidgetPropertyName();
		// The selection is read again at this point rather than taken from when the action was
		// built.
		addBindingToTarget(setTargetDialog.getSelectedPart(),
				selectedWidgetPropertyName, getSelectedTreeItem());
	}

	private void addBindingToTarget(Part selectedPart, String widgetPropertyName,
			TreeItem itemSelected) {

		// The manager is fetched from the editor again here instead of using the field.
		final DataBindingManager dataBindingManager = combineEditorPart.getDataBindManager();
		final DataBindingPage page = (DataBindingPage) dataBindingView.getCurrentPage();
		String fullPath = (String) itemSelected.getData("path");
		BindingObject object = (BindingObject) itemSelected.getData("BINDING_OBJECT");
		TreeItemData data = (TreeItemData) itemSelected.getData("TREEITEMDATA");

		// Text the page uses to detect a duplicate row; for example, widget property text with
		// path person/name gives "text: person/name".
		String displayPropName = widgetPropertyName + ": " + fullPath;
		if (page == null) {
			return;
		}
		if (object == null) {
			return;
		}
		// A false result from the page's duplicate check stops the binding.
		if (!page.checkDuplicatedTableItem(fullPath, widgetPropertyName, displayPropName)) {
			return;
		}

		// fullPath is split at its first slash: for "person/address/city" the model name is
		// "person" and propName is "address/city".
		final String propName = fullPath.substring(fullPath.indexOf("/") + 1);
		final ComponentPart part = (ComponentPart) selectedPart;
		final String modelName = fullPath.substring(0, fullPath.indexOf("/"));
		final BindingData dataModel = dataBindingManager.getDataModelByModelName(modelName);
		final String allowedSourceType = data.getAllowedBindingType();
		// The data source is found through the name stored on the item's model; without it there
		// is no source type, and the binding stops.
		BindingData source = page.getDataSource(data.getModel().getSourceName());
		if (source == null) {
			return;
		}
		String sourceType = source.getPropertyValue("sourceType");

		// Describes the candidate binding for the helper's check below, combining the model,
		// property path, value type, allowed binding type and source type.
		DataBindingPartProperty newProperty = new DataBindingPartProperty(modelName, propName,
				object.getValueType(), allowedSourceType, sourceType);
		if (dataModel == null) {
			return;
		}

		// The helper's verdict on this part and property decides whether the page records the
		// target.
		if (!DataBindingHelper.checkDataBinding(part, newProperty)) {
			return;
		}

		page.setModelTarget(selectedPart, dataModel, propName, widgetPropertyName);
	}

	/**
	 * Hands the current view part of the design viewer to the target dialog,
	 * which fills its widget lists from it.
	 */
	private void makeWidgetsList() {

		if (!(dataBindingView.getCurrentPage() instanceof DataBindingPage)) {
			return;
		}

		idList.clear();
		partList.clear();

		// With no manager (no active editor) or no design viewer, the dialog opens without any
		// widget contents.
		if (dataBindingManager == null || dataBindingManager.getDesignViewer() == null) {
			return;
		}

		Part page = dataBindingManager.getDesignViewer().getCurrentViewPart();

		setTargetDialog.setWidgetContents(page);

	}

	/**
	 * Collects component parts depth first, parent before children. Children of parts of any other
	 * type are not visited.
	 */
	private void makeSubWidgetList(List<Part> childList, List<String> idArray, List<Part> retArray) {
		if (childList.size() == 0) {
			return;
		}

		for (int i = 0; i < childList.size(); i++) {
			if (childList.get(i).getType() == PartType.COMPONENT) {
				idArray.add(childList.get(i).getUniqueId());
				retArray.add(childList.get(i));

				makeSubWidgetList(childList.get(i).getChildren(), idArray, retArray);
			}
		}
	}

	private String makePropertyValue(TreeItem selectedItem) {
		String innerProperty = "";

		TreeItem treeItem = selectedItem;

		do {
			if (treeItem == null) {
				break;
			}

			if (treeItem.getParentItem() == null) {
				break;
			}

			if (innerProperty.isEmpty()) {
				innerProperty = treeItem.getText();
				continue;
			}

			innerProperty = treeItem.getText() + "." + innerProperty;
		} while ((treeItem = treeItem.getParentItem()) != null);

		if (treeItem != null) {
			innerProperty = treeItem.getData("DEFAULTTEXT")
					+ "." + innerProperty;
		}

		return innerProperty;
	}

	/**
	 * Only child items of the data model tree qualify; a selected root item yields null, which
	 * also disables the action.
	 */
	private TreeItem getSelectedTreeItem() {
		DataBindingPage page = (DataBindingPage) getDataBindingPage();
		if (page == null) {
			return null;
		}

		TreeItem[] selectedItems = page.getDataModelTree().getSelection();

		if (selectedItems == null || selectedItems.length == 0) {
			return null;
		}

		if (selectedItems[0].getParentItem() == null) {
			return null;
		}

		return selectedItems[0];
	}

	/**
	 * Null unless the view's current page is a DataBindingPage.
	 */
	private IPage getDataBindingPage() {
		IPage currentPage = dataBindingView.getCurrentPage();
		if (!(currentPage instanceof DataBindingPage)) {
			return null;
		}
		return currentPage;
	}

	@Override
	protected boolean calculateEnabled() {
		if (dataBindingView == null) {
			return false;
		}

		if (getSelectedTreeItem() == null) {
			return false;
		}

		TreeItemData data = (TreeItemData) getSelectedTreeItem().getData("TREEITEMDATA");
		// Items whose data reports the object type exactly "Object" cannot be bound; items without
		// TREEITEMDATA stay enabled.
		if (data != null && (data.getObjectType() != null && data.getObjectType().equals("Object"))) {
			return false;
		}

		return true;
	}
}
