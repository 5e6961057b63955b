// Replaces the SDK's common library (org.ixvanix.common.util.DialogUtil) for this project.
package org.ixvanix.common.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/** Message dialogs shown from any thread. */
public final class DialogUtil {

	private DialogUtil() {
	}

	/** Opens an error message box on the display's active shell and waits until it is closed. */
	public static void openErrorDialog(String title, String message) {
		Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(display.getActiveShell(), title, message);
			}
		});
	}
}
