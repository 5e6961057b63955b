/*
 * Time-of-day editor built on an SWT DateTime time control. User selections are turned into an
 * "H:M:S" string and passed to setValue, while refreshValue pushes a stored string back into the
 * control, using the current time when the string is empty.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

public class TimeMethod extends Method {
	public TimeMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
	}

	@Override
	protected Control createControl() {
		final DateTime time = new DateTime(this, SWT.TIME | SWT.BORDER);
		time.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (time.getEnabled()) {
					// Parts are not zero-padded, so 9:05:00 in the control is sent as "9:5:0".
					String value = "";
					value += time.getHours() + ":";
					value += time.getMinutes() + ":";
					value += time.getSeconds();
					setValue(value);
				}
			}
		});
		return time;
	}

	@Override
	public void refreshValue(String name, String value) {
		// The current time, formatted "HH:mm:ss", replaces a missing value and is what both the
		// parent class and the control receive.
		if (value == null || value.equals("")) {
			value = getDefaultTime();
		}
		super.refreshValue(name, value);
		DateTime dateTime = (DateTime) getControl();
		setTimes(dateTime, value);
	}

	private String getDefaultTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private void setTimes(DateTime dateTime, String value) {
		int[] newData = new int[3];
		String[] tokens = value.split(":");
		// Strings that do not have exactly three colon-separated parts leave the control as it
		// was; each of the three parts must parse as an int.
		if (tokens.length != 3) {
			return;
		}
		for (int i = 0; i < tokens.length; i++) {
			newData[i] = Integer.parseInt(tokens[i]);
		}
		dateTime.setTime(newData[0], newData[1], newData[2]);
	}
}
