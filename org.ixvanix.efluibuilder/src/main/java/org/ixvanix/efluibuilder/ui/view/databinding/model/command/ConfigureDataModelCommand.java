/*
 * An undoable GEF command that applies one data-model edit through DataBindingManager; the
 * BindingDataSetEventType given to its constructor picks the edit. Each constructor fills only the
 * fields its kinds of edit read, and the rest stay null. Before execute changes the manager, it
 * records what undo needs: the next sibling, the old name, or the removed items and their
 * siblings. Undo must therefore follow a matching execute on the same instance. itemPath is the
 * caller's own list, and the item add, rename and their undo cases rewrite it in place.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.model.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingDataSetEvent.BindingDataSetEventType;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;

public class ConfigureDataModelCommand extends Command {
	private BindingDataSetEventType type;
	private DataBindingManager dataBindingManager;
	private BindingData dataModel;
	/**
	 * The sibling that the removed data model came before, read by execute so that undo reinserts
	 * the model at the same place.
	 */
	private Part nextSibling;
	private List<String> itemPath;
	private String childName;
	private String value;
	private String oldName;
	/**
	 * The items found at itemPath just before they are removed. undo passes them back to
	 * addDataModelItems.
	 */
	private List<BindingObject> oldBindingObjects;
	/**
	 * Parallel to oldBindingObjects: entry i is the sibling that item i came before.
	 */
	private List<Part> nextSiblings;
	/**
	 * Used only by SET_DATASOURCE and UNLINK. Undo passes it as the first argument to setDataModel
	 * and dataModel as the second, the reverse of execute's order.
	 */
	private BindingData newDataModel;


	public ConfigureDataModelCommand(final BindingDataSetEventType type, final DataBindingManager dataBindingManager,
			final BindingData dataModel) {
		super("Configure DataModel");
		this.type = type;
		this.dataBindingManager = dataBindingManager;
		this.dataModel = dataModel;
	}

	public ConfigureDataModelCommand(final BindingDataSetEventType type, final DataBindingManager dataBindingManager,
			final BindingData dataModel, final List<String> itemPath, final String childName) {
		super("Configure DataModelItem");
		this.type = type;
		this.dataBindingManager = dataBindingManager;
		this.dataModel = dataModel;
		this.itemPath = itemPath;
		this.childName = childName;
	}

	public ConfigureDataModelCommand(final BindingDataSetEventType type, final DataBindingManager dataBindingManager,
			final BindingData dataModel, final String value) {
		super("Configure DataModel");
		this.type = type;
		this.dataBindingManager = dataBindingManager;
		this.dataModel = dataModel;
		this.value = value;
	}

	/**
	 * In item edits, value is the new name for a rename and is passed through to the manager for
	 * item add and remove.
	 */
	public ConfigureDataModelCommand(final BindingDataSetEventType type, final DataBindingManager dataBindingManager,
			final BindingData dataModel, final List<String> itemPath, final String childName, final String value,
			final int selectedDataModelIndex) {
		super("Configure DataModel");
		this.type = type;
		this.dataBindingManager = dataBindingManager;
		this.dataModel = dataModel;
		this.itemPath = itemPath;
		this.childName = childName;
		this.value = value;
	}

	public ConfigureDataModelCommand(final BindingDataSetEventType type, final DataBindingManager dataBindingManager,
			final BindingData dataModel, final BindingData newDataModel) {
		super("Configure DataModel");
		this.type = type;
		this.dataBindingManager = dataBindingManager;
		this.dataModel = dataModel;
		this.newDataModel = newDataModel;
	}

	@Override
	public boolean canExecute() {
		// Only a null manager blocks execution. The other fields are not checked here.
		if (dataBindingManager == null) {
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		if (canExecute()) {

			// Under GEF's default redo, which calls execute, each case runs again and records its
			// undo state afresh.
			switch (type) {
			case DATAMODEL_ADDED:
				dataBindingManager.addDataModel(dataModel, null);
				break;
			case DATAMODEL_REMOVED:
				// This is read before removal, while the model still holds its position.
				nextSibling = dataModel.getNextSibling();
				dataBindingManager.removeDataModel(dataModel);
				break;
			case DATAMODEL_RENAMED:
				oldName = dataModel.getModelName();
				dataBindingManager.renameDataModel(dataModel, value);
				break;
			case DATAMODEL_ITEM_ADDED:
				dataBindingManager.addDataModelItem(dataModel, itemPath, childName, value);
				// itemPath is the caller's list, not a copy. After execute it starts with
				// childName, the path of the added item; undo takes it off again.
				itemPath.add(0, childName);
				break;
			case DATAMODEL_ITEM_REMOVED:
				// A new list is made on each run, so a redo does not append to the siblings of an
				// earlier run. If no items are found, nextSiblings stays empty and
				// oldBindingObjects stays null for undo.
				nextSiblings = new ArrayList<Part>();
				oldBindingObjects = dataBindingManager.getDataModelObjects(dataModel, itemPath);
				if (oldBindingObjects != null) {
					for (BindingObject bindingObject : oldBindingObjects) {
						nextSiblings.add(bindingObject.getNextSibling());
					}
				}
				dataBindingManager.removeDataModelItems(dataModel, itemPath, childName, value);
				break;
			case DATAMODEL_ITEM_RENAMED:
				BindingObject dataModelObject = dataBindingManager.getDataModelObject(dataModel, itemPath);
				if (dataModelObject != null) {
					oldName = dataModelObject.getName();
					dataBindingManager.renameDataModelItems(dataModel, value, itemPath);
					// Example: itemPath ["old", "parent"] with value "new" becomes ["new",
					// "parent"], so later steps address the item by its current name.
					itemPath.remove(0);
					itemPath.add(0, value);
				}
				break;
			case DATAMODEL_SET_DATASOURCE:
				dataBindingManager.setDataModel(dataModel, newDataModel);
				break;
			case DATAMODEL_UNLINK:
				dataBindingManager.unlinkDataModel(dataModel, newDataModel);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void undo() {
		// Unlike execute, undo does not check canExecute, so it depends on execute having run with
		// a non-null manager.
		switch (type) {
		case DATAMODEL_ADDED:
			dataBindingManager.removeDataModel(dataModel);
			break;
		case DATAMODEL_REMOVED:
			dataBindingManager.addDataModel(dataModel, nextSibling);
			break;
		case DATAMODEL_RENAMED:
			dataBindingManager.renameDataModel(dataModel, oldName);
			break;
		case DATAMODEL_ITEM_REMOVED:
			dataBindingManager.addDataModelItems(dataModel, nextSiblings, itemPath, oldBindingObjects, value);
			break;
		case DATAMODEL_SET_DATASOURCE:
		case DATAMODEL_UNLINK:
			// Both cases are reversed the same way, by handing the two models to setDataModel in
			// swapped order.
			dataBindingManager.setDataModel(newDataModel, dataModel);
			break;
		case DATAMODEL_ITEM_ADDED:
			dataBindingManager.removeDataModelItems(dataModel, itemPath, childName, value);
			// This drops the childName that execute put at the front, which returns itemPath to
			// the path the caller passed in.
			itemPath.remove(0);
			break;
		case DATAMODEL_ITEM_RENAMED:
			// oldName is set only when execute found the item to rename.
			if (oldName != null) {
				dataBindingManager.renameDataModelItems(dataModel, oldName, itemPath);
				// Example: after a rename to "new", ["new", "parent"] becomes ["old", "parent"]
				// again.
				itemPath.remove(0);
				itemPath.add(0, oldName);
			}
			break;
		default:
			break;
		}
		super.undo();
	}
}
