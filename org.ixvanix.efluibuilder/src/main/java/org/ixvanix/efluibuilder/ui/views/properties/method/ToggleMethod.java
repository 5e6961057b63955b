/*
 * On/off editor shown as an SWT toggle button. Clicking the button sends "true" or "false" to
 * setValue, and refreshValue sets the pressed state from the stored string and also shows that
 * string as the button's text.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ToggleMethod extends Method {

	public ToggleMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
	}

	@Override
	protected Control createControl() {
		Button button = new Button(this, SWT.TOGGLE);
		button.addListener(SWT.Selection, createListener());
		return button;
	}

	@Override
	public void refreshValue(String name, String value) {
		super.refreshValue(name, value);
		setState(value);
		// The button's label is the raw value, so a refreshed "true" shows the text "true".
		getControl().setText(value);
	}

	@Override
	public Button getControl() {
		return (Button) super.getControl();
	}

	private void setState(String value) {
		// Boolean.parseBoolean treats only "true", in any letter case, as checked; any other
		// string or null leaves the button unpressed.
		boolean isChecked = Boolean.parseBoolean(value);
		if (isChecked) {
			getControl().setSelection(true);
		} else {
			getControl().setSelection(false);
		}
	}

	private Listener createListener() {
		return new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Reads the selection after the click, so the value sent is the button's new
				// state.
				if (getControl().getSelection()) {
					setValue("true");
				} else {
					setValue("false");
				}
			}
		};
	}

}
