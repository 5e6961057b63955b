package org.ixvanix.efluibuilder.start;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.efluibuilder.model.part.ConfigurationPart;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.mscreen.configurator.MsConfiguratorWizard;
import org.ixvanix.efluibuilder.mscreen.configurator.MsConfiguratorWizardFirstPage;
import org.ixvanix.efluibuilder.mscreen.configurator.MscreenMessage;

/**
 * Job 10: imports the project folder (as RmJob does), builds a document as MscreenJob does and
 * opens the configurator wizard on its MScreenPart in a WizardDialog, as the editor's action
 * does. Then, as a user would: presses Add, clicks the new row's name cell and empties the name
 * (the page's message, the Finish button's state and performFinish are printed), types NAME and
 * presses Finish, and prints the configurations after executing and after undoing the command
 * the wizard returns. With a last argument ending in .png, saves a screenshot of the dialog after
 * Add there.
 * Arguments: PROJECT_FOLDER NAME CONFIG... [SCREENSHOT.png]   CONFIG = NAME:DEVICE:ORIENTATION
 */
public final class MswizardJob {

	public static void run(String[] args) throws CoreException {
		if (args.length < 3) {
			throw new IllegalArgumentException("arguments: PROJECT_FOLDER NAME CONFIG... [SCREENSHOT.png]");
		}
		String screenshot = args[args.length - 1].endsWith(".png") ? args[args.length - 1] : null;
		List<String> configs = new ArrayList<String>(List.of(args).subList(0, args.length - (screenshot == null ? 0 : 1)));
		Display display = Display.getDefault();
		RmJob.importProject(args[0]);
		MScreenPart mscreen = MscreenJob.document(configs.toArray(new String[0]), 2);
		print("configurations", mscreen);

		MsConfiguratorWizard wizard = new MsConfiguratorWizard();
		wizard.setModel(mscreen);
		WizardDialog dialog = new WizardDialog(null, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		settle(display);
		MsConfiguratorWizardFirstPage page = (MsConfiguratorWizardFirstPage) wizard.getPage(MsConfiguratorWizardFirstPage.NAME);
		Button finish = find(shell, Button.class, IDialogConstants.FINISH_LABEL);
		Table table = find(shell, Table.class, null);

		System.out.println("press " + MscreenMessage.CONFIGURATOR_DLG_BTN_ADD);
		find(shell, Button.class, MscreenMessage.CONFIGURATOR_DLG_BTN_ADD).notifyListeners(SWT.Selection, new Event());
		settle(display);
		for (TableItem item : table.getItems()) {
			System.out.println("  row " + item.getText(0) + " | " + item.getText(1) + " | " + item.getText(2));
		}
		if (screenshot != null) {
			save(display, shell.getBounds(), screenshot);
		}

		TableItem added = table.getItem(table.getItemCount() - 1);
		Rectangle cell = added.getBounds(0);
		Event click = new Event();
		click.x = cell.x + cell.width / 2;
		click.y = cell.y + cell.height / 2;
		click.button = 1;
		table.notifyListeners(SWT.MouseDown, click);
		settle(display);
		Text text = find(table, Text.class, null);
		System.out.println("name \"\"");
		text.setText("");
		settle(display);
		System.out.println("  message: " + page.getErrorMessage() + "; Finish enabled " + finish.isEnabled()
				+ "; performFinish " + wizard.performFinish());
		System.out.println("name " + args[1]);
		text.setText(args[1]);
		settle(display);
		System.out.println("  message: " + page.getErrorMessage() + "; Finish enabled " + finish.isEnabled());

		System.out.println("press Finish");
		finish.notifyListeners(SWT.Selection, new Event());
		settle(display);
		System.out.println("  dialog closed " + shell.isDisposed());
		Command command = wizard.getCommand();
		command.execute();
		print("after execute of \"" + command.getLabel() + "\"", mscreen);
		command.undo();
		print("after undo", mscreen);
	}

	private static void print(String title, MScreenPart mscreen) {
		System.out.println(title + ":");
		for (Part child : mscreen.getChildren()) {
			ConfigurationPart config = (ConfigurationPart) child;
			System.out.println("  " + config.getName() + " (id " + config.getPropertyValue("id") + ", type "
					+ config.getConfigurationType() + ", " + config.getDevice() + " " + config.getOrientation() + ")");
		}
	}

	static void settle(Display display) {
		while (display.readAndDispatch()) {
			// run what is pending
		}
	}

	/** The first control of the class (with that text, when given) under the composite. */
	static <T extends Control> T find(Composite composite, Class<T> type, String text) {
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Dispatches for a while: paints reach the screen a little later. */
	static void spin(Display display, int millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, new Runnable() {
					@Override
					public void run() {
					}
				});
				display.sleep();
			}
		}
	}

	/** Saves what the screen shows within the bounds as a PNG file, once the pending paints are drawn. */
	static void save(Display display, Rectangle bounds, String path) {
		spin(display, 500);
		Image image = new Image(display, bounds.width, bounds.height);
		GC gc = new GC(display);
		gc.copyArea(image, bounds.x, bounds.y);
		gc.dispose();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		loader.save(path, SWT.IMAGE_PNG);
		image.dispose();
		System.out.println("screenshot " + path);
	}
}
