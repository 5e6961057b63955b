package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of a file path: a field with the path and a button that opens a file dialog on the
 * subclass's filters, in the file filter path. The path chosen in the dialog, or typed in the
 * field and confirmed with Enter, becomes the value.
 */
public abstract class ResourceMethod extends Method {
	private Text pathText;
	private Button dialogButton;

	public ResourceMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		this(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview,
				0);
	}

	/**
	 * buttonGap: pixels between the path field and the dialog button.
	 */
	public ResourceMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview,
			int buttonGap) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
		((FormData) pathText.getLayoutData()).right = new FormAttachment(dialogButton, -buttonGap);
	}

	/** File name patterns of the dialog, paired with getFilterNames. */
	protected abstract String[] getFilterExtensions();

	protected abstract String[] getFilterNames();

	/** The filter the dialog opens on. */
	protected abstract int getDefaultIndex();

	@Override
	protected Control createControl() {
		Composite box = new Composite(this, SWT.NONE);
		box.setLayout(new FormLayout());

		dialogButton = new Button(box, SWT.PUSH);
		dialogButton.setText("...");
		FormData buttonData = new FormData();
		buttonData.top = new FormAttachment(0, 0);
		buttonData.right = new FormAttachment(100, 0);
		dialogButton.setLayoutData(buttonData);

		pathText = new Text(box, SWT.BORDER);
		FormData textData = new FormData();
		textData.left = new FormAttachment(0, 0);
		textData.top = new FormAttachment(0, 0);
		textData.right = new FormAttachment(dialogButton, 0);
		pathText.setLayoutData(textData);
		if (getValue() != null) {
			pathText.setText(getValue());
		}

		pathText.addListener(SWT.DefaultSelection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				setValue(pathText.getText());
			}
		});
		dialogButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				String path = openFileDialog();
				// Cancel leaves the value as it was.
				if (path != null) {
					pathText.setText(path);
					setValue(path);
				}
			}
		});
		return box;
	}

	private String openFileDialog() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(getFilterExtensions());
		dialog.setFilterNames(getFilterNames());
		dialog.setFilterIndex(getDefaultIndex());
		dialog.setFilterPath(getFileFilterPath());
		return dialog.open();
	}

	@Override
	public void refreshValue(String name, String value) {
		super.refreshValue(name, value);
		pathText.setText(value == null ? "" : value);
	}

	/**
	 * Shows the image on the dialog button instead of its "..." text.
	 */
	public void setDialogButtonImage(Image image) {
		dialogButton.setText("");
		dialogButton.setImage(image);
		layout(true, true);
	}
}
