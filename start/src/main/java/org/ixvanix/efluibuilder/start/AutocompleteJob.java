package org.ixvanix.efluibuilder.start;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.efluibuilder.mscreen.rm.AutoCompleteTextUtil;
import org.ixvanix.efluibuilder.mscreen.rm.ResourceManagerUtil;

/**
 * Job 12: imports the project folder given on the command line (as job 11 does), opens a Shell
 * with a Text wired by AutoCompleteTextUtil.setAutoCompletion to the project's resource keys
 * (prefixed "@resource/"), types the first character of the last key and prints the text and the
 * proposals the popup shows; saves a screenshot of the screen when a PNG path is given.
 * Arguments: PROJECT_FOLDER [SCREENSHOT_PNG]
 */
public final class AutocompleteJob {

	public static void run(String[] args) throws CoreException {
		if (args.length < 1) {
			throw new IllegalArgumentException("arguments: PROJECT_FOLDER [SCREENSHOT_PNG]");
		}
		Display display = Display.getDefault();
		ResourceManagerUtil rm = new ResourceManagerUtil(RmJob.importProject(args[0]));
		String[] keys = rm.getAllResourceKeys(RmJob.RESOURCE_PREFIX, RmJob.EXTENSIONS);

		Shell shell = new Shell(display);
		shell.setText("Auto-completion");
		shell.setLayout(new FillLayout());
		Text text = new Text(shell, SWT.BORDER | SWT.SINGLE);
		shell.setBounds(20, 20, 420, 70);
		AutoCompleteTextUtil.setAutoCompletion(text, keys, RmJob.RESOURCE_PREFIX, null);
		shell.open();
		shell.forceActive();
		text.setFocus();
		MswizardJob.spin(display, 500);

		char typed = keys[keys.length - 1].charAt(0);
		System.out.println("typed: " + typed);
		Event event = new Event();
		event.type = SWT.KeyDown;
		event.character = typed;
		display.post(event);
		event.type = SWT.KeyUp;
		display.post(event);
		MswizardJob.spin(display, 1500);

		System.out.println("text: " + text.getText());
		for (Shell popup : display.getShells()) {
			if (popup != shell && popup.isVisible()) {
				Table table = MswizardJob.find(popup, Table.class, null);
				if (table != null) {
					System.out.println("popup: " + table.getItemCount() + " proposals");
					for (TableItem item : table.getItems()) {
						System.out.println("  " + item.getText());
					}
				}
			}
		}
		if (args.length > 1) {
			MswizardJob.save(display, display.getBounds(), args[1]);
		}
		shell.dispose();
	}
}
