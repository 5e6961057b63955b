package org.ixvanix.efluibuilder.start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.editor.CombineEditorPart;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingPage;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingView;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Job 17: the data binding view's actions in the running workbench. Imports the project folder
 * (as job 11 does) and runs the workbench as the IDE does: with the application context the
 * IDE's application container registers and a perspective with an editor area. Opens the layout
 * editor on the project's layout/layout.xml (as a double click does), shows the Data Binding view
 * and then, as a user would: renames the first data model in place (first with an empty name,
 * which is refused) and the first data source, sets the target of a model item from the model
 * tree's context menu, shows the binding info twice, saves the editor and prints the layout file;
 * with a PNG path it saves a screenshot of the window. Prints the trees, the binding table, the
 * widget's dataBinding and the view's tool bar (each action's enabled state) after each step.
 * Arguments: PROJECT_FOLDER NEW_MODEL NEW_SOURCE ITEM WIDGET_ID WIDGET_PROPERTY [SCREENSHOT.png]
 *   ITEM = the item's path below its model, e.g. name
 */
public final class DataviewJob {
	static final String LAYOUT_FILE = "layout/layout.xml";
	static final String EDITOR_ID = "org.ixvanix.efluibuilder.ui.editor.CombineEditorPart";
	static final String VIEW_ID = "org.ixvanix.efluibuilder.ui.view.databinding.DataBindingView";
	static final String PERSPECTIVE_ID = "org.ixvanix.efluibuilder.start.perspective";

	private static Throwable failure;

	/** The start's perspective: an editor area, as the IDE's perspectives have. */
	public static final class Perspective implements IPerspectiveFactory {
		@Override
		public void createInitialLayout(IPageLayout layout) {
			layout.setEditorAreaVisible(true);
		}
	}

	public static void run(final String[] args) throws Throwable {
		if (args.length < 6) {
			throw new IllegalArgumentException(
					"arguments: PROJECT_FOLDER NEW_MODEL NEW_SOURCE ITEM WIDGET_ID WIDGET_PROPERTY [SCREENSHOT.png]");
		}
		final IProject project = RmJob.importProject(args[0]);
		registerApplicationContext();
		final Display display = Display.getDefault();
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return PERSPECTIVE_ID;
			}

			@Override
			public void postStartup() {
				display.asyncExec(new Runnable() {
					@Override
					public void run() {
						IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						try {
							use(display, project, page, args);
						} catch (Throwable e) {
							failure = e;
							page.closeAllEditors(false);
						}
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		if (failure != null) {
			throw failure;
		}
	}

	/** What the IDE's application container registers before the workbench runs. */
	private static void registerApplicationContext() {
		final Map<String, Object> arguments = new HashMap<String, Object>();
		arguments.put(IApplicationContext.APPLICATION_ARGS, new String[0]);
		FrameworkUtil.getBundle(DataviewJob.class).getBundleContext().registerService(IApplicationContext.class,
				new IApplicationContext() {
					@Override
					public Map<String, Object> getArguments() {
						return arguments;
					}

					@Override
					public void applicationRunning() {
					}

					@Override
					public String getBrandingApplication() {
						return null;
					}

					@Override
					public String getBrandingName() {
						return null;
					}

					@Override
					public String getBrandingDescription() {
						return null;
					}

					@Override
					public String getBrandingId() {
						return null;
					}

					@Override
					public String getBrandingProperty(String key) {
						return null;
					}

					@Override
					public Bundle getBrandingBundle() {
						return null;
					}

					@Override
					public void setResult(Object result, IApplication application) {
					}
				}, null);
	}

	private static void use(final Display display, IProject project, IWorkbenchPage page, String[] args) throws Exception {
		CombineEditorPart editor = (CombineEditorPart) page.openEditor(
				MscreenJob.editorInput(project.getFile(LAYOUT_FILE)), EDITOR_ID);
		DataBindingView view = (DataBindingView) page.showView(VIEW_ID);
		DataBindingPage dataPage = (DataBindingPage) view.getCurrentPage();
		Part widget = widget(editor.getDataBindManager().getDocumentPart(), args[4]);
		if (widget == null) {
			throw new IllegalArgumentException("no widget " + args[4] + " in " + LAYOUT_FILE);
		}
		System.out.println("editor " + editor.getPartName() + ", view " + view.getPartName());
		ToolBar toolBar = ((ToolBarManager) view.getViewSite().getActionBars().getToolBarManager()).getControl();
		print("opened", dataPage, widget, toolBar);

		Tree models = dataPage.getDataModelTree();
		select(models, models.getItem(0));
		print("select model " + models.getItem(0).getText(), dataPage, widget, toolBar);
		renameInPlace(display, toolBar.getItem(0), models, "");
		print("rename data model to \"\"", dataPage, widget, toolBar);
		renameInPlace(display, toolBar.getItem(0), models, args[1]);
		print("rename data model to " + args[1], dataPage, widget, toolBar);

		Tree sources = dataPage.getDataSourceTree();
		select(sources, sources.getItem(0));
		print("select source " + sources.getItem(0).getText(), dataPage, widget, toolBar);
		renameInPlace(display, toolBar.getItem(1), sources, "");
		print("rename data source to \"\"", dataPage, widget, toolBar);
		renameInPlace(display, toolBar.getItem(1), sources, args[2]);
		print("rename data source to " + args[2], dataPage, widget, toolBar);

		String path = models.getItem(0).getText() + "/" + args[3];
		select(models, item(models.getItem(0), path));
		print("select item " + path, dataPage, widget, toolBar);
		setModelTarget(display, models, args[4], args[5]);
		print("set model target " + path + " to " + args[4] + " " + args[5], dataPage, widget, toolBar);

		for (int i = 0; i < 2; i++) {
			toolBar.getItem(2).notifyListeners(SWT.Selection, new Event());
			print("show binding info: now \"" + toolBar.getItem(2).getToolTipText() + "\"", dataPage, widget, toolBar);
		}

		System.out.println("dirty " + editor.isDirty() + "; save");
		page.saveEditor(editor, false);
		System.out.println("dirty " + editor.isDirty() + "; " + LAYOUT_FILE + ":");
		System.out.print(new String(Files.readAllBytes(project.getFile(LAYOUT_FILE).getLocation().toFile().toPath()),
				StandardCharsets.UTF_8));
		if (args.length > 6 && args[6].endsWith(".png")) {
			MswizardJob.save(display, page.getWorkbenchWindow().getShell().getBounds(), args[6]);
		}
	}

	/** Presses the rename action's tool item, types the name into the in-place field and presses Enter. */
	private static void renameInPlace(Display display, ToolItem rename, Tree tree, String name) {
		rename.notifyListeners(SWT.Selection, new Event());
		Text text = MswizardJob.find(tree, Text.class, null);
		if (text == null) {
			throw new IllegalStateException(rename.getToolTipText() + ": disabled for the selected item");
		}
		text.setText(name);
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		text.notifyListeners(SWT.Traverse, enter);
		MswizardJob.settle(display);
	}

	/**
	 * Opens the model tree's context menu and chooses Set Target; in its dialog chooses the widget
	 * and its property and presses OK.
	 */
	private static void setModelTarget(final Display display, Tree models, final String widgetId, final String property) {
		Menu menu = models.getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem target = menu.getItem(0);
		System.out.println("context menu: " + target.getText() + ", enabled " + target.getEnabled());
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				Shell dialog = StyleJob.shell(display, "Set Target");
				try {
					org.eclipse.swt.widgets.List widgets = MswizardJob.find(dialog, org.eclipse.swt.widgets.List.class, null);
					org.eclipse.swt.widgets.List properties = null;
					for (Control control : widgets.getParent().getChildren()) {
						if (control instanceof org.eclipse.swt.widgets.List && control != widgets) {
							properties = (org.eclipse.swt.widgets.List) control;
						}
					}
					for (int i = 0; i < widgets.getItemCount(); i++) {
						if (widgets.getItem(i).endsWith(" " + widgetId)) {
							widgets.setSelection(i);
							widgets.notifyListeners(SWT.Selection, new Event());
						}
					}
					properties.setSelection(properties.indexOf(property));
					System.out.println("  dialog: widgets " + Arrays.toString(widgets.getItems()) + "; properties of "
							+ widgetId + " " + Arrays.toString(properties.getItems()));
					StyleJob.press(dialog, IDialogConstants.OK_LABEL);
				} catch (RuntimeException e) {
					failure = e;
					dialog.close();
				}
			}
		});
		target.notifyListeners(SWT.Selection, new Event());
		menu.notifyListeners(SWT.Hide, new Event());
	}

	private static void select(Tree tree, TreeItem item) {
		tree.setSelection(item);
		Event event = new Event();
		event.item = item;
		tree.notifyListeners(SWT.Selection, event);
	}

	/** The item of that path ("model/name") at or below the given one. */
	private static TreeItem item(TreeItem parent, String path) {
		for (TreeItem child : parent.getItems()) {
			TreeItem found = path.equals(child.getData("path")) ? child : item(child, path);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Part widget(Part parent, String id) {
		for (Part child : parent.getChildren()) {
			Part found = id.equals(child.getPropertyValue("id")) ? child : widget(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The trees, the binding table, the widget's bindings and the view's tool bar as it shows them. */
	private static void print(String step, DataBindingPage page, Part widget, ToolBar toolBar) {
		List<String> rows = new ArrayList<String>();
		for (TableItem row : MswizardJob.find((Composite) page.getControl(), Table.class, null).getItems()) {
			rows.add(row.getText());
		}
		List<String> enabled = new ArrayList<String>();
		for (ToolItem item : toolBar.getItems()) {
			enabled.add(item.getToolTipText() + " " + item.getEnabled());
		}
		System.out.println(step + "\n  model tree: " + DatabindingJob.describe(page.getDataModelTree())
				+ "; source tree: " + DatabindingJob.describe(page.getDataSourceTree()) + "\n  binding table: " + rows
				+ "; " + widget.getPropertyValue("id") + " dataBinding: " + widget.getPropertyValue("dataBinding")
				+ "\n  tool bar: " + String.join(", ", enabled));
	}
}
