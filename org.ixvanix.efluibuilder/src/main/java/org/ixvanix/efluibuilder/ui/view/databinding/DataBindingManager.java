package org.ixvanix.efluibuilder.ui.view.databinding;

import java.util.ArrayList;
import java.util.List;

import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignEditor;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignViewer;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;

/**
 * Edits the data sources and data models of one document. They are the children of the
 * document's data binding part (type DATABINDING), sources before models; a model's items are
 * BindingObjects below it.
 *
 * An item path lists names from the item up to the model's top level: ["first", "name"] is the
 * item "first" under the top-level item "name". Each name matches every child of that name, so a
 * path may reach several items (the items of a list share their names).
 */
public class DataBindingManager {
	private final DocumentPart documentPart;
	private final Part dataBindingPart;
	private final DesignEditor designEditor;

	/**
	 * Uses the document's data binding part, adding one when the document has none.
	 */
	public DataBindingManager(DocumentPart documentPart, DesignEditor designEditor) {
		this.documentPart = documentPart;
		this.designEditor = designEditor;
		Part found = null;
		for (Part child : documentPart.getChildren()) {
			if (child.getType() == PartType.DATABINDING) {
				found = child;
				break;
			}
		}
		dataBindingPart = found != null ? found : new Part("dataBinding", documentPart, PartType.DATABINDING); //$NON-NLS-1$
	}

	public DocumentPart getDocumentPart() {
		return documentPart;
	}

	public Part getDataBindingPart() {
		return dataBindingPart;
	}

	public DesignEditor getDesignEditor() {
		return designEditor;
	}

	/**
	 * The design editor's viewer, or null without design editor.
	 */
	public DesignViewer getDesignViewer() {
		return designEditor == null ? null : designEditor.getViewer();
	}

	private List<BindingData> getChildren(int type) {
		List<BindingData> list = new ArrayList<BindingData>();
		for (Part child : dataBindingPart.getChildren()) {
			if (child.getType() == type) {
				list.add((BindingData) child);
			}
		}
		return list;
	}

	public List<BindingData> getDataSources() {
		return getChildren(PartType.DATASOURCE);
	}

	public List<BindingData> getDataModels() {
		return getChildren(PartType.DATAMODEL);
	}

	/**
	 * The first model: a new source goes before it, after the last source. Null without models.
	 */
	public Part getNextSiblingToAddDataSource() {
		List<BindingData> models = getDataModels();
		return models.isEmpty() ? null : models.get(0);
	}

	/**
	 * Inserts the source before nextSibling; appends it when nextSibling is null.
	 */
	public void addDataSource(BindingData dataSource, Part nextSibling) {
		dataBindingPart.insertChildBefore(dataSource, nextSibling);
	}

	public void removeDataSource(BindingData dataSource) {
		dataBindingPart.removeChild(dataSource);
	}

	/**
	 * Renames the source; the models linked to it are linked to the new name.
	 */
	public void renameDataSource(BindingData dataSource, String name) {
		String oldName = dataSource.getSourceName();
		for (BindingData model : getDataModels()) {
			if (oldName != null && oldName.equals(model.getSourceName())) {
				model.setSourceName(name);
			}
		}
		dataSource.setSourceName(name);
	}

	public void addDataModel(BindingData dataModel, Part nextSibling) {
		dataBindingPart.insertChildBefore(dataModel, nextSibling);
	}

	public void removeDataModel(BindingData dataModel) {
		dataBindingPart.removeChild(dataModel);
	}

	public void renameDataModel(BindingData dataModel, String name) {
		dataModel.setModelName(name);
	}

	/**
	 * The first model of that name, or null.
	 */
	public BindingData getDataModelByModelName(String modelName) {
		for (BindingData model : getDataModels()) {
			if (modelName.equals(model.getModelName())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * newDataModel (the model linked to another source) takes the place of dataModel; nothing
	 * when dataModel has no place in the part.
	 */
	public void setDataModel(BindingData dataModel, BindingData newDataModel) {
		if (dataModel.getParent() != dataBindingPart) {
			return;
		}
		Part nextSibling = dataModel.getNextSibling();
		dataBindingPart.removeChild(dataModel);
		dataBindingPart.insertChildBefore(newDataModel, nextSibling);
	}

	/**
	 * newDataModel takes the place of dataModel, linked to no source; nothing when dataModel has
	 * no place in the part.
	 */
	public void unlinkDataModel(BindingData dataModel, BindingData newDataModel) {
		if (dataModel.getParent() == dataBindingPart) {
			newDataModel.setSourceName(null);
			setDataModel(dataModel, newDataModel);
		}
	}

	/**
	 * The items the path reaches, in tree order, or null when it reaches none.
	 */
	public List<BindingObject> getDataModelObjects(BindingData dataModel, List<String> itemPath) {
		List<Part> level = new ArrayList<Part>();
		level.add(dataModel);
		for (int i = itemPath.size() - 1; i >= 0; i--) {
			List<Part> next = new ArrayList<Part>();
			for (Part part : level) {
				for (Part child : part.getChildren()) {
					if (child instanceof BindingObject && itemPath.get(i).equals(child.getName())) {
						next.add(child);
					}
				}
			}
			level = next;
		}
		if (itemPath.isEmpty() || level.isEmpty()) {
			return null;
		}
		List<BindingObject> objects = new ArrayList<BindingObject>();
		for (Part part : level) {
			objects.add((BindingObject) part);
		}
		return objects;
	}

	/**
	 * The first item the path reaches, or null.
	 */
	public BindingObject getDataModelObject(BindingData dataModel, List<String> itemPath) {
		List<BindingObject> objects = getDataModelObjects(dataModel, itemPath);
		return objects == null ? null : objects.get(0);
	}

	/**
	 * Adds an item named childName of value type valueType under the first item the path reaches,
	 * or at the model's top level when the path is empty; nothing when the path reaches no item.
	 */
	public void addDataModelItem(BindingData dataModel, List<String> itemPath, String childName, String valueType) {
		Part parent = itemPath.isEmpty() ? dataModel : getDataModelObject(dataModel, itemPath);
		if (parent != null) {
			parent.addChild(new BindingObject(childName, valueType));
		}
	}

	/**
	 * Removes every item the path reaches (childName and value, the selected item's name and
	 * value, are not needed to find them).
	 */
	public void removeDataModelItems(BindingData dataModel, List<String> itemPath, String childName, String value) {
		List<BindingObject> objects = getDataModelObjects(dataModel, itemPath);
		if (objects != null) {
			for (BindingObject object : objects) {
				object.getParent().removeChild(object);
			}
		}
	}

	/**
	 * Puts removed items back, each before its own next sibling (of the same index). A next
	 * sibling may be another of the items, so they go back from the last one: the one before it
	 * finds its sibling back in place. An item that had no next sibling goes at the end of the
	 * first item the rest of the path reaches (the model for a top-level path).
	 */
	public void addDataModelItems(BindingData dataModel, List<Part> nextSiblings, List<String> itemPath,
			List<BindingObject> objects, String value) {
		if (objects == null) {
			return;
		}
		for (int i = objects.size() - 1; i >= 0; i--) {
			Part nextSibling = nextSiblings.get(i);
			Part parent;
			if (nextSibling != null) {
				parent = nextSibling.getParent();
			} else if (itemPath.size() <= 1) {
				parent = dataModel;
			} else {
				parent = getDataModelObject(dataModel, itemPath.subList(1, itemPath.size()));
			}
			if (parent != null) {
				parent.insertChildBefore(objects.get(i), nextSibling);
			}
		}
	}

	/**
	 * Renames every item the path reaches.
	 */
	public void renameDataModelItems(BindingData dataModel, String name, List<String> itemPath) {
		List<BindingObject> objects = getDataModelObjects(dataModel, itemPath);
		if (objects != null) {
			for (BindingObject object : objects) {
				object.setName(name);
			}
		}
	}
}
