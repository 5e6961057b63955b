package org.ixvanix.efluibuilder.ui.view.databinding;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.Page;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.util.PartUtil;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingDataSetEvent.BindingDataSetEventType;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;
import org.ixvanix.efluibuilder.ui.view.databinding.model.TreeItemData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.command.ConfigureDataModelCommand;
import org.ixvanix.efluibuilder.ui.view.databinding.model.command.ConfigureDataSourceCommand;
import org.ixvanix.efluibuilder.ui.view.databinding.model.command.DataBindingCommandAdapter;

/**
 * The data binding view's page for one document: the data model tree, the data source tree and
 * the bindings of the last target widget. Edits run as commands on the design editor's stack.
 *
 * Model tree items carry "TREEITEMDATA" (a TreeItemData); a model's item also "DEFAULTTEXT" (the
 * model name), an item's "path" ("model/name/first") and "BINDING_OBJECT". Source tree items
 * carry "BINDING_DATA" (the source). A widget keeps
 * its bindings in its "dataBinding" property: "widgetProperty:model/item" entries joined by ";".
 */
public class DataBindingPage extends Page {
	static final String BINDING_PROPERTY = "dataBinding"; //$NON-NLS-1$

	private final DataBindingManager manager;
	private Composite composite;
	private Tree dataModelTree;
	private Tree dataSourceTree;
	private Table bindingTable;
	private Part targetPart;
	private final CommandStackListener stackListener = new CommandStackListener() {
		@Override
		public void commandStackChanged(EventObject event) {
			refresh();
		}
	};

	public DataBindingPage(DataBindingManager manager) {
		this.manager = manager;
	}

	@Override
	public void createControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText("Data models"); //$NON-NLS-1$
		dataModelTree = new Tree(composite, SWT.BORDER | SWT.SINGLE);
		dataModelTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(composite, SWT.NONE).setText("Data sources"); //$NON-NLS-1$
		dataSourceTree = new Tree(composite, SWT.BORDER | SWT.SINGLE);
		dataSourceTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(composite, SWT.NONE).setText("Bindings"); //$NON-NLS-1$
		bindingTable = new Table(composite, SWT.BORDER | SWT.SINGLE);
		bindingTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		manager.getDesignEditor().getCommandStack().addCommandStackListener(stackListener);
		refresh();
	}

	@Override
	public void dispose() {
		manager.getDesignEditor().getCommandStack().removeCommandStackListener(stackListener);
		super.dispose();
	}

	@Override
	public Control getControl() {
		return composite;
	}

	@Override
	public void setFocus() {
		dataModelTree.setFocus();
	}

	public Tree getDataModelTree() {
		return dataModelTree;
	}

	public Tree getDataSourceTree() {
		return dataSourceTree;
	}

	/**
	 * Fills the trees and the binding table again from the document; runs after every change of
	 * the command stack (execute, undo, redo).
	 */
	public void refresh() {
		// Top-level selections are kept by position (a rename keeps it).
		int selectedModel = getSelectedTopIndex(dataModelTree);
		int selectedSource = getSelectedTopIndex(dataSourceTree);
		Set<String> boundModels = new HashSet<String>();
		collectBoundModels(manager.getDocumentPart(), boundModels);

		dataModelTree.removeAll();
		for (BindingData model : manager.getDataModels()) {
			TreeItem item = new TreeItem(dataModelTree, SWT.NONE);
			item.setText(model.getModelName());
			TreeItemData data = new TreeItemData();
			data.setModel(model);
			data.setOriginModelName(model.getModelName());
			data.setSource(model.getSourceName());
			data.setBindedValue(boundModels.contains(model.getModelName()));
			item.setData("TREEITEMDATA", data); //$NON-NLS-1$
			item.setData("DEFAULTTEXT", model.getModelName()); //$NON-NLS-1$
			addObjectItems(item, model, model, model.getModelName(), new ArrayList<String>());
		}

		dataSourceTree.removeAll();
		for (BindingData source : manager.getDataSources()) {
			TreeItem item = new TreeItem(dataSourceTree, SWT.NONE);
			item.setText(source.getSourceName());
			item.setData("BINDING_DATA", source); //$NON-NLS-1$
		}

		select(dataModelTree, selectedModel);
		select(dataSourceTree, selectedSource);

		bindingTable.removeAll();
		if (targetPart != null) {
			for (Map.Entry<String, String> binding : getBindings(targetPart).entrySet()) {
				new TableItem(bindingTable, SWT.NONE).setText(binding.getKey() + ": " + binding.getValue()); //$NON-NLS-1$
			}
		}
	}

	private static int getSelectedTopIndex(Tree tree) {
		TreeItem item = getSelectedTopItem(tree);
		return item == null ? -1 : tree.indexOf(item);
	}

	private static void select(Tree tree, int index) {
		if (index >= 0 && index < tree.getItemCount()) {
			tree.setSelection(tree.getItem(index));
		}
	}

	private void addObjectItems(TreeItem parentItem, Part parent, BindingData model, String path, List<String> names) {
		for (Part child : parent.getChildren()) {
			BindingObject object = (BindingObject) child;
			TreeItem item = new TreeItem(parentItem, SWT.NONE);
			item.setText(object.getName());
			List<String> selectionPath = new ArrayList<String>(names);
			selectionPath.add(0, object.getName());
			TreeItemData data = new TreeItemData();
			data.setModel(model);
			data.setObjectType(object.getValueType());
			data.setSelectionPath(selectionPath);
			data.setAllowedBindingType(model.getPropertyValue("allowedSourceType")); //$NON-NLS-1$
			item.setData("TREEITEMDATA", data); //$NON-NLS-1$
			item.setData("path", path + "/" + object.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			item.setData("BINDING_OBJECT", object); //$NON-NLS-1$
			addObjectItems(item, object, model, path + "/" + object.getName(), selectionPath); //$NON-NLS-1$
		}
	}

	private static void collectBoundModels(Part part, Set<String> boundModels) {
		for (String target : getBindings(part).values()) {
			boundModels.add(target.substring(0, target.indexOf('/')));
		}
		for (Part child : part.getChildren()) {
			collectBoundModels(child, boundModels);
		}
	}

	private static Map<String, String> getBindings(Part part) {
		Map<String, String> bindings = new LinkedHashMap<String, String>();
		String value = part.getPropertyValue(BINDING_PROPERTY);
		if (value != null && !value.isEmpty()) {
			for (String entry : value.split(";")) { //$NON-NLS-1$
				bindings.put(entry.substring(0, entry.indexOf(':')), entry.substring(entry.indexOf(':') + 1));
			}
		}
		return bindings;
	}

	/**
	 * Renames the model of the selected top-level item. With a null name the item is edited in
	 * place and renamed when the typing is ended with Enter or by leaving the field (Escape
	 * cancels). A name that is empty, unchanged or already a model's is refused.
	 */
	public void renameDataModel(String name) {
		TreeItem item = getSelectedTopItem(dataModelTree);
		if (item == null) {
			return;
		}
		BindingData model = ((TreeItemData) item.getData("TREEITEMDATA")).getModel(); //$NON-NLS-1$
		if (name == null) {
			editInPlace(dataModelTree, item, new NameHandler() {
				@Override
				public void rename(String newName) {
					renameDataModel(newName);
				}
			});
			return;
		}
		if (name.isEmpty() || manager.getDataModelByModelName(name) != null) {
			return;
		}
		execute(new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_RENAMED, manager, model, name));
	}

	/**
	 * Renames the source of the selected top-level item, as renameDataModel does a model.
	 */
	public void renameDataSource(String name) {
		TreeItem item = getSelectedTopItem(dataSourceTree);
		if (item == null) {
			return;
		}
		BindingData source = (BindingData) item.getData("BINDING_DATA"); //$NON-NLS-1$
		if (name == null) {
			editInPlace(dataSourceTree, item, new NameHandler() {
				@Override
				public void rename(String newName) {
					renameDataSource(newName);
				}
			});
			return;
		}
		if (name.isEmpty() || getDataSource(name) != null) {
			return;
		}
		execute(new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_RENAMED, manager, source, name));
	}

	private static TreeItem getSelectedTopItem(Tree tree) {
		TreeItem[] selection = tree.getSelection();
		if (selection.length == 0 || selection[0].getParentItem() != null) {
			return null;
		}
		return selection[0];
	}

	private interface NameHandler {
		void rename(String name);
	}

	private static void editInPlace(Tree tree, TreeItem item, NameHandler handler) {
		TreeEditor editor = new TreeEditor(tree);
		editor.grabHorizontal = true;
		Text text = new Text(tree, SWT.NONE);
		text.setText(item.getText());
		text.selectAll();
		boolean[] done = new boolean[1];
		text.addListener(SWT.Traverse, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.detail == SWT.TRAVERSE_RETURN || event.detail == SWT.TRAVERSE_ESCAPE) {
					String name = event.detail == SWT.TRAVERSE_RETURN ? text.getText().trim() : null;
					done[0] = true;
					text.dispose();
					if (name != null) {
						handler.rename(name);
					}
					event.doit = false;
				}
			}
		});
		text.addListener(SWT.FocusOut, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (!done[0]) {
					String name = text.getText().trim();
					done[0] = true;
					text.dispose();
					handler.rename(name);
				}
			}
		});
		editor.setEditor(text, item);
		text.setFocus();
	}

	/**
	 * Whether the binding may be added: false when the binding table already lists it.
	 */
	public boolean checkDuplicatedTableItem(String fullPath, String widgetPropertyName, String displayPropName) {
		for (TableItem item : bindingTable.getItems()) {
			if (item.getText().equals(displayPropName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The source of that name, or null.
	 */
	public BindingData getDataSource(String sourceName) {
		for (BindingData source : manager.getDataSources()) {
			if (source.getSourceName().equals(sourceName)) {
				return source;
			}
		}
		return null;
	}

	/**
	 * Binds the widget property of the part to the model item (path propName in the model),
	 * replacing the property's former binding; the binding table then shows the part's bindings.
	 */
	public void setModelTarget(Part part, BindingData dataModel, String propName, String widgetPropertyName) {
		Map<String, String> bindings = getBindings(part);
		bindings.put(widgetPropertyName, dataModel.getModelName() + "/" + propName); //$NON-NLS-1$
		StringBuilder value = new StringBuilder();
		for (Map.Entry<String, String> binding : bindings.entrySet()) {
			value.append(value.length() == 0 ? "" : ";").append(binding.getKey()).append(':').append(binding.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		targetPart = part;
		execute(PartUtil.createSetPropertyCommand(part, BINDING_PROPERTY, value.toString()));
	}

	/**
	 * Runs the command, wrapped so the stack turns dirty and the document's observers hear of
	 * it; the stack's change refreshes the page.
	 */
	private void execute(Command command) {
		DataBindingCommandAdapter adapter = new DataBindingCommandAdapter(manager.getDocumentPart(),
				manager.getDataBindingPart(), manager.getDesignEditor().getCommandStack());
		adapter.add(command);
		manager.getDesignEditor().getCommandStack().execute(adapter);
	}
}
