package org.ixvanix.efluibuilder.start;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.EventObject;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.ixvanix.efluibuilder.core.configurator.Configurator;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.PartObserver;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.ixvanix.efluibuilder.model.part.ViewsPart;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;
import org.ixvanix.efluibuilder.nl.BuilderMessages;
import org.ixvanix.efluibuilder.ui.views.properties.method.Method.MethodType;
import org.ixvanix.efluibuilder.ui.views.properties.style.StyleEDJManager;
import org.ixvanix.efluibuilder.ui.views.properties.style.StyleEditMethod;

/**
 * Job 15: the style dialog. Builds a document for the platform (as job 7 does: a common screen
 * configuration, one view, its components), shows the style editor of the first component in a
 * Shell on the default theme files and the custom theme file given, and opens the style dialog
 * from it as a user would. Prints each listed style with the buttons enabled when it is selected
 * (the first time also saving a screenshot of the dialog as style.png in the workspace), then
 * presses the buttons the actions ask for, printing the model's property changes and the custom
 * theme after each. After Modify or Extend (which close the dialog and start the component
 * designer) it waits for the tool, prints the custom theme and opens the dialog again.
 * Arguments: PLATFORM THEME[,THEME...] CUSTOM_THEME COMPONENT... ACTION...
 *   COMPONENT = TAG#ID[,NAME=VALUE...]
 *   ACTION    = delete:STYLE | reset:STYLE | modify:STYLE | extend:STYLE=NEW_NAME
 */
public final class StyleJob {
	private static final String[] KINDS = { "delete:", "reset:", "modify:", "extend:" };

	private static boolean screenshotSaved = false;
	private static boolean toolStarted = false;
	/** The custom theme's time when the tool was started: delete and reset write it before. */
	private static long themeBeforeTool;

	public static void run(String[] args) throws IOException {
		if (args.length < 4) {
			throw new IllegalArgumentException("arguments: PLATFORM THEME[,THEME...] CUSTOM_THEME COMPONENT... ACTION...");
		}
		List<String> themes = new ArrayList<String>();
		for (String theme : args[1].split(",")) {
			themes.add(new File(theme).getAbsolutePath());
		}
		Path customTheme = Paths.get(args[2]).toAbsolutePath();
		Deque<String> actions = new ArrayDeque<String>();
		List<String> components = new ArrayList<String>();
		for (String arg : Arrays.asList(args).subList(3, args.length)) {
			boolean action = false;
			for (String kind : KINDS) {
				action |= arg.startsWith(kind);
			}
			if (action) {
				actions.add(arg);
			} else {
				components.add(arg);
			}
		}

		DescriptorManager descriptors = Configurator.of(args[0]).getDescriptorManager();
		ModelJob.checkDescribed(descriptors, args[0], components);
		DocumentPart document = new DocumentPart("document", new ComponentDescriptor(descriptors));
		ModelJob.screens(document, List.of());
		ViewsPart views = new ViewsPart("views", document);
		ViewPart view = new ViewPart("view", views);
		view.setPropertyValue("id", "view1");
		List<ComponentPart> parts = new ArrayList<ComponentPart>();
		for (String component : components) {
			parts.add(ModelJob.addComponent(view, component));
		}

		// The editor's part: commands run on its command stack, after which the document tells its
		// observers, as the editor does.
		PartObserver observer = new PartObserver(ModelJob.PRINTER);
		observer.observe(document);
		CommandStack commandStack = new CommandStack();
		commandStack.addCommandStackListener(new CommandStackListener() {
			@Override
			public void commandStackChanged(EventObject event) {
				document.notifyObservers(PartObserver.MESSAGE_GEF_EXECUTE);
			}
		});

		Renderer renderer = new Renderer("style");
		try {
			StyleEDJManager manager = new StyleEDJManager(document, renderer, themes, customTheme.toString());
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			shell.setText("Properties");
			shell.setLayout(new FillLayout());
			ComponentPart part = parts.get(0);
			StyleEditMethod method = new StyleEditMethod(shell, SWT.NONE, MethodType.PROPERTY, "style",
					part.getPropertyValue("style"), null, true, part, manager, commandStack);
			shell.setSize(300, 60);
			shell.open();
			System.out.println("style editor of " + ModelJob.describe(part) + " shows " + method.getValue());

			Button edit = (Button) ((Composite) method.getControl()).getChildren()[1];
			do {
				toolStarted = false;
				display.asyncExec(new Runnable() {
					@Override
					public void run() {
						drive(display, actions, customTheme);
					}
				});
				edit.notifyListeners(SWT.Selection, new Event());
				if (toolStarted) {
					waitForTool(customTheme);
				}
			} while (toolStarted);
			System.out.println("style editor shows " + method.getValue());
			shell.dispose();
		} finally {
			renderer.dispose();
		}
		observer.disconnect();
	}

	/** Runs inside the style dialog: lists the rows, then presses the buttons of the actions. */
	private static void drive(Display display, Deque<String> actions, Path customTheme) {
		Shell dialog = shell(display, BuilderMessages.COMPONENT_DESIGNER_DIALOG_TITLE);
		org.eclipse.swt.widgets.List list = null;
		for (Control control : dialog.getChildren()) {
			if (control instanceof org.eclipse.swt.widgets.List) {
				list = (org.eclipse.swt.widgets.List) control;
			}
		}
		printRows(dialog, list);
		if (!screenshotSaved) {
			MethodsJob.screenshot(dialog, "style.png");
			screenshotSaved = true;
		}
		while (!actions.isEmpty()) {
			String action = actions.poll();
			String kind = action.substring(0, action.indexOf(':'));
			String style = action.substring(action.indexOf(':') + 1).split("=")[0];
			System.out.println(kind + " " + style);
			select(list, row(list, style));
			switch (kind) {
			case "delete":
				press(dialog, BuilderMessages.COMPONENT_DESIGNER_BUTTON_DELETE);
				break;
			case "reset":
				press(dialog, BuilderMessages.COMPONENT_DESIGNER_BUTTON_RESET);
				break;
			case "modify":
				toolStarted = true;
				themeBeforeTool = customTheme.toFile().lastModified();
				press(dialog, BuilderMessages.COMPONENT_DESIGNER_BUTTON_MODIFY);
				return;
			default:
				String name = action.substring(action.indexOf('=') + 1);
				// The input dialog's own event loop runs this.
				display.asyncExec(new Runnable() {
					@Override
					public void run() {
						Shell input = shell(display, BuilderMessages.STYLE_INPUT_DIALOG_TITLE);
						MswizardJob.find(input, Text.class, null).setText(name);
						press(input, IDialogConstants.OK_LABEL);
					}
				});
				toolStarted = true;
				themeBeforeTool = customTheme.toFile().lastModified();
				press(dialog, BuilderMessages.COMPONENT_DESIGNER_BUTTON_EXTEND);
				return;
			}
			printCustomTheme(customTheme);
			printRows(dialog, list);
		}
		dialog.close();
	}

	/** Selects each row as a user would and prints it with the buttons then enabled. */
	private static void printRows(Shell dialog, org.eclipse.swt.widgets.List list) {
		System.out.println("styles:");
		for (int i = 0; i < list.getItemCount(); i++) {
			select(list, i);
			StringBuilder enabled = new StringBuilder();
			for (String button : new String[] { BuilderMessages.COMPONENT_DESIGNER_BUTTON_DELETE,
					BuilderMessages.COMPONENT_DESIGNER_BUTTON_MODIFY, BuilderMessages.COMPONENT_DESIGNER_BUTTON_EXTEND,
					BuilderMessages.COMPONENT_DESIGNER_BUTTON_RESET }) {
				if (MswizardJob.find(dialog, Button.class, button).isEnabled()) {
					enabled.append(enabled.length() == 0 ? "" : " ").append(button);
				}
			}
			System.out.println("  " + list.getItem(i) + ": " + enabled);
		}
	}

	private static int row(org.eclipse.swt.widgets.List list, String style) {
		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItem(i).equals(style) || list.getItem(i).startsWith(style + " (")) {
				return i;
			}
		}
		throw new IllegalArgumentException("no style " + style + " listed");
	}

	private static void select(org.eclipse.swt.widgets.List list, int index) {
		list.setSelection(index);
		list.notifyListeners(SWT.Selection, new Event());
	}

	static Shell shell(Display display, String title) {
		for (Shell shell : display.getShells()) {
			if (!shell.isDisposed() && title.equals(shell.getText())) {
				return shell;
			}
		}
		throw new IllegalStateException("no dialog " + title);
	}

	static void press(Composite composite, String text) {
		MswizardJob.find(composite, Button.class, text).notifyListeners(SWT.Selection, new Event());
	}

	/** The tool runs on its own: wait until it has written the custom theme. */
	private static void waitForTool(Path customTheme) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (customTheme.toFile().lastModified() != themeBeforeTool) {
				try {
					// let it finish writing
					Thread.sleep(200);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				printCustomTheme(customTheme);
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		throw new IllegalStateException("the component designer did not write " + customTheme);
	}

	private static void printCustomTheme(Path customTheme) {
		try {
			System.out.println("custom theme: " + (Files.isRegularFile(customTheme)
					? String.join(" ", Files.readAllLines(customTheme, StandardCharsets.UTF_8)) : "(none)"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
