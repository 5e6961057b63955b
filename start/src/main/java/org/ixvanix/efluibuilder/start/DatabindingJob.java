/*
 * Drives the data binding commands and page end to end from names given on the command line, and
 * prints each outcome. The command part builds a list of commands and a parallel list of labels up
 * front. It then runs each command through its own adapter on the design editor's stack, with undo
 * and redo after it. Listeners attached by observe append to a shared buffer, which print writes
 * out and empties after each line. The page part starts from a fresh document, so its output does
 * not depend on the commands run before it.
 */
package org.ixvanix.efluibuilder.start;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.IPartChangedListener;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartMutation;
import org.ixvanix.efluibuilder.model.part.PartObserver;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignEditCommandStack;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignEditor;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignViewer;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingPage;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingDataSetEvent.BindingDataSetEventType;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;
import org.ixvanix.efluibuilder.ui.view.databinding.model.command.ConfigureDataModelCommand;
import org.ixvanix.efluibuilder.ui.view.databinding.model.command.ConfigureDataSourceCommand;
import org.ixvanix.efluibuilder.ui.view.databinding.model.command.DataBindingCommandAdapter;

/**
 * Jobs 16 and 17: data binding commands and the data binding page.
 * Arguments: SOURCE MODEL NEWSOURCE NEWMODEL ITEM ITEM... NEWITEM
 *
 * Commands: on a new document, runs each data binding command wrapped in a
 * DataBindingCommandAdapter on a DesignEditCommandStack (add the source, typed "json"; add the
 * model linked to it; add each item; rename the first item to NEWITEM; remove the last item;
 * rename the source and the model; change the source for one typed "xml"; unlink the model; link
 * it again; remove the model; remove the source), undoing and redoing each one after it runs,
 * and prints the data binding part, what its and the document's observers heard and whether
 * the stack is dirty after each step.
 *
 * Page: on another new document with the source, the model and its items, opens a
 * DataBindingPage in a Shell, prints its trees, renames the model and the source through the
 * page, prints the trees and the part, undoes both on the stack and prints the trees again.
 */
public final class DatabindingJob {
	/**
	 * Shared by every listener and by print. Because print clears it after each line, each printed
	 * line shows only the notices since the previous step.
	 */
	private static final StringBuilder heard = new StringBuilder();

	public static void run(String[] args) {
		// Seven arguments give at least two items. The first item is renamed and the last removed,
		// and later kept.set(0, ...) needs at least one item left over. With only one item, kept
		// would be empty and set would throw.
		if (args.length < 7) {
			throw new IllegalArgumentException("arguments: SOURCE MODEL NEWSOURCE NEWMODEL ITEM ITEM... NEWITEM");
		}
		String sourceName = args[0];
		String modelName = args[1];
		// Example: with s m s2 m2 a b c n, items is [a, b, c] and newItem is n.
		List<String> items = Arrays.asList(args).subList(4, args.length - 1);
		String newItem = args[args.length - 1];
		// The design viewer needs the display.
		Display display = Display.getDefault();

		DocumentPart document = new DocumentPart("document", null);
		// The design editor supplies the stack the commands later run on, reached through
		// getDesignEditor().getCommandStack().
		DataBindingManager manager = new DataBindingManager(document, new DesignEditor(new DesignViewer(),
				new DesignEditCommandStack()));
		observe(document, "document");
		observe(manager.getDataBindingPart(), "databinding");

		// These objects are shared by several commands that are built here but run only in the
		// loop below, so each command sees them as the earlier ones left them.
		BindingData source = source(sourceName, "json");
		BindingData model = model(modelName, sourceName);
		List<Command> commands = new ArrayList<Command>();
		List<String> labels = new ArrayList<String>();
		add(commands, labels, "add source " + sourceName,
				new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_ADDED, manager, source));
		add(commands, labels, "add model " + modelName,
				new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_ADDED, manager, model));
		for (String item : items) {
			// The empty path puts each item directly under the model.
			add(commands, labels, "add item " + item, new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_ITEM_ADDED,
					manager, model, new ArrayList<String>(), item, "String", 0));
		}
		// The rename names the item by a one-element path and passes null where the add passed a
		// type.
		add(commands, labels, "rename item " + items.get(0) + " to " + newItem,
				new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_ITEM_RENAMED, manager, model,
						new ArrayList<String>(List.of(items.get(0))), null, newItem, 0));
		String last = items.get(items.size() - 1);
		add(commands, labels, "remove item " + last, new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_ITEM_REMOVED,
				manager, model, new ArrayList<String>(List.of(last)), last, "String", 0));
		add(commands, labels, "rename source to " + args[2],
				new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_RENAMED, manager, source, args[2]));
		add(commands, labels, "rename model to " + args[3],
				new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_RENAMED, manager, model, args[3]));
		// A new object carrying the already-renamed name. The change command finds the source it
		// replaces by name, as the rules test shows.
		BindingData changed = source(args[2], "xml");
		add(commands, labels, "change source " + args[2] + " to xml",
				new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_CHANGED, manager, changed));
		// The model's copies, unlinked and linked again, hold the items the model has by then.
		List<String> kept = new ArrayList<String>(items.subList(0, items.size() - 1));
		kept.set(0, newItem);
		// The null source name is what makes this copy unlinked. The same object is also the old
		// state given to the link command below.
		BindingData unlinked = model(args[3], null);
		add(commands, labels, "unlink model", new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_UNLINK,
				manager, model, unlinked));
		BindingData relinked = model(args[3], args[2]);
		// The copies get their items now, before any command runs, so both match the model when
		// their steps execute.
		for (String item : kept) {
			unlinked.addChild(new BindingObject(item, "String"));
			relinked.addChild(new BindingObject(item, "String"));
		}
		add(commands, labels, "link model to " + args[2],
				new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_SET_DATASOURCE, manager, unlinked, relinked));
		add(commands, labels, "remove model",
				new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_REMOVED, manager, relinked));
		add(commands, labels, "remove source",
				new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_REMOVED, manager, changed));

		DesignEditCommandStack stack = manager.getDesignEditor().getCommandStack();
		System.out.println("commands");
		for (int i = 0; i < commands.size(); i++) {
			// A new adapter for each command makes every execute a single entry on the stack, so
			// one undo and one redo reverse and replay exactly that step.
			DataBindingCommandAdapter adapter = new DataBindingCommandAdapter(document, manager.getDataBindingPart(), stack);
			adapter.add(commands.get(i));
			stack.execute(adapter);
			print("execute " + labels.get(i), manager, stack);
			// Undo then redo leaves the data as it was after execute, so the next command starts
			// from that state.
			stack.undo();
			print("  undo", manager, stack);
			stack.redo();
			print("  redo", manager, stack);
		}

		runPage(display, sourceName, modelName, args[2], args[3], items);
	}

	private static void runPage(Display display, String sourceName, String modelName, String newSourceName, String newModelName,
			List<String> items) {
		DocumentPart document = new DocumentPart("document", null);
		DataBindingManager manager = new DataBindingManager(document, new DesignEditor(new DesignViewer(),
				new DesignEditCommandStack()));
		BindingData model = model(modelName, sourceName);
		manager.addDataSource(source(sourceName, "json"), null);
		// This setup calls the manager and the model directly, so none of it is on the stack, and
		// the two undos below can reach only the page's renames.
		manager.addDataModel(model, null);
		for (String item : items) {
			model.addChild(new BindingObject(item, "String"));
		}
		Shell shell = new Shell(display);
		DataBindingPage page = new DataBindingPage(manager);
		page.createControl(shell);
		shell.open();
		System.out.println("page");
		printTrees(page);
		// The first item of each tree is selected before each rename call, whose argument gives
		// only the new name.
		page.getDataModelTree().setSelection(page.getDataModelTree().getItem(0));
		page.renameDataModel(newModelName);
		page.getDataSourceTree().setSelection(page.getDataSourceTree().getItem(0));
		page.renameDataSource(newSourceName);
		System.out.println("renamed through the page: " + describe(manager));
		printTrees(page);
		DesignEditCommandStack stack = manager.getDesignEditor().getCommandStack();
		// The stack undoes newest first: the source rename, then the model rename.
		stack.undo();
		stack.undo();
		System.out.println("undone twice: " + describe(manager));
		printTrees(page);
		shell.dispose();
	}

	/**
	 * Prints both trees, then the text of the first selected item in each, or none when nothing is
	 * selected.
	 */
	private static void printTrees(DataBindingPage page) {
		System.out.println("  model tree: " + describe(page.getDataModelTree()) + "; source tree: "
				+ describe(page.getDataSourceTree()) + "; selected "
				+ (page.getDataModelTree().getSelectionCount() == 0 ? "none" : page.getDataModelTree().getSelection()[0].getText())
				+ ", " + (page.getDataSourceTree().getSelectionCount() == 0 ? "none" : page.getDataSourceTree().getSelection()[0].getText()));
	}

	/**
	 * Reads only top-level items and their direct children, listing each child's "path" data.
	 * Example: an item m with children whose path data are a and b gives [m [a, b]].
	 */
	static String describe(Tree tree) {
		List<String> names = new ArrayList<String>();
		for (TreeItem item : tree.getItems()) {
			List<String> children = new ArrayList<String>();
			for (TreeItem child : item.getItems()) {
				children.add((String) child.getData("path"));
			}
			names.add(item.getText() + (children.isEmpty() ? "" : " " + children));
		}
		return names.toString();
	}

	/**
	 * Keeps the two lists in step, so labels.get(i) always describes commands.get(i).
	 */
	private static void add(List<Command> commands, List<String> labels, String label, Command command) {
		commands.add(command);
		labels.add(label);
	}

	private static BindingData source(String name, String type) {
		BindingData source = new BindingData(PartType.DATASOURCE);
		source.setSourceName(name);
		// Stored as the sourceType property, which describe reads back.
		source.setPropertyValue("sourceType", type);
		return source;
	}

	private static BindingData model(String name, String sourceName) {
		BindingData model = new BindingData(PartType.DATAMODEL);
		model.setModelName(name);
		// A null sourceName gives a model with no source, as used for the unlinked copy.
		model.setSourceName(sourceName);
		return model;
	}

	private static void observe(Part part, String name) {
		new PartObserver(new IPartChangedListener() {
			@Override
			public void partsChanged(List<PartMutation> mutations, PartObserver muter, String message) {
				// Each notice appends the part's label, the message and the mutation count,
				// comma-separated after the first.
				heard.append(heard.length() == 0 ? "" : ", ").append(name + " " + message + " " + mutations.size());
			}
		}).observe(part);
	}

	private static void print(String step, DataBindingManager manager, DesignEditCommandStack stack) {
		System.out.println(step + ": " + describe(manager) + " [" + heard + "] dirty " + stack.isDirty());
		// Clearing here keeps each step's notices out of the next line.
		heard.setLength(0);
	}

	/**
	 * Each direct child of the data binding part is cast to BindingData. Example: "source s
	 * (json), model m -> s {a, b}". With no children, the result is "empty", as after the source
	 * is removed.
	 */
	private static String describe(DataBindingManager manager) {
		StringBuilder text = new StringBuilder();
		for (Part child : manager.getDataBindingPart().getChildren()) {
			BindingData data = (BindingData) child;
			text.append(text.length() == 0 ? "" : ", ");
			if (data.getType() == PartType.DATASOURCE) {
				text.append("source " + data.getSourceName() + " (" + data.getPropertyValue("sourceType") + ")");
			} else {
				text.append("model " + data.getModelName() + " -> " + data.getSourceName() + items(data));
			}
		}
		return text.length() == 0 ? "empty" : text.toString();
	}

	/**
	 * Recursive. A leaf gives an empty string. A model with item a holding child c gives " {a
	 * {c}}".
	 */
	private static String items(Part parent) {
		if (parent.getChildren().isEmpty()) {
			return "";
		}
		List<String> names = new ArrayList<String>();
		for (Part child : parent.getChildren()) {
			names.add(child.getName() + items(child));
		}
		return " {" + String.join(", ", names) + "}";
	}
}
