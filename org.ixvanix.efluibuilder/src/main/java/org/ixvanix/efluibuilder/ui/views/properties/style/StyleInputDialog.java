/*
 * Builds a modal shell with a prompt naming the base style, a single-line name field and OK and
 * Cancel buttons, then runs the display's event loop until that shell is disposed. The field's
 * Modify listener turns OK on and off, the OK listener stores the trimmed name before closing, and
 * Cancel or the title bar's close box close without storing anything, so result keeps its null.
 */
package org.ixvanix.efluibuilder.ui.views.properties.style;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.efluibuilder.nl.BuilderMessages;

/**
 * Asks for the name of a new style that extends the given one.
 */
public class StyleInputDialog extends Dialog {
	private String baseStyleName;
	/**
	 * Set only by the OK listener, so it stays null when the dialog is cancelled or closed from
	 * its title bar.
	 */
	private String result = null;

	public StyleInputDialog(Shell parent, String baseStyleName) {
		super(parent);
		setText(BuilderMessages.STYLE_INPUT_DIALOG_TITLE);
		this.baseStyleName = baseStyleName;
	}

	/**
	 * Blocks until the dialog is closed; the name typed (trimmed) when OK was pressed, else null.
	 * OK is enabled only while a name is typed.
	 */
	public String open() {
		Shell shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(getText());
		shell.setLayout(new GridLayout(1, false));

		Label label = new Label(shell, SWT.NONE);
		label.setText(NLS.bind(BuilderMessages.STYLE_INPUT_DIALOG_LABEL, baseStyleName));

		Text text = new Text(shell, SWT.BORDER | SWT.SINGLE);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textData.widthHint = 300;
		text.setLayoutData(textData);

		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		buttons.setLayout(new GridLayout(2, true));
		Button ok = new Button(buttons, SWT.PUSH);
		ok.setText(IDialogConstants.OK_LABEL);
		ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// OK starts disabled because the field starts empty, and the Modify listener checks again
		// after each edit, so a name of only spaces, e.g. "  ", keeps OK disabled.
		ok.setEnabled(false);
		Button cancel = new Button(buttons, SWT.PUSH);
		cancel.setText(IDialogConstants.CANCEL_LABEL);
		cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		text.addListener(SWT.Modify, new Listener() {
			@Override
			public void handleEvent(Event event) {
				ok.setEnabled(!text.getText().trim().isEmpty());
			}
		});
		ok.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				result = text.getText().trim();
				shell.close();
			}
		});
		cancel.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				shell.close();
			}
		});
		// With OK as the default button, pressing Enter in the field acts as a press of OK.
		shell.setDefaultButton(ok);

		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		// Closing the shell disposes it, which ends this loop and lets open return the stored
		// result.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
}
