package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.ixvanix.efluibuilder.ui.resources.ColorResources;

/**
 * An editor of one property value: a name label on the left and the control that createControl
 * makes on its right, in a FormLayout. The editor keeps the current value; refreshValue shows a
 * value from outside without telling anyone, setValue takes a value from the user and tells the
 * value-changed listener.
 */
public abstract class Method extends Composite {

	/**
	 * PROPERTY for an editor of a part's property, STYLE for an editor of one style value (the
	 * children of a group editor).
	 */
	public enum MethodType {
		PROPERTY, STYLE
	}

	private String methodName;
	private String value;
	private String fileFilterPath;
	private Label label;
	private Control control;
	private IValueChangeListener valueChangedListener;

	/**
	 * The value is kept before createControl runs, so createControl may read it with getValue.
	 * Fields of subclasses are not yet set when createControl runs. The type and
	 * isSupportedInPreview are taken as callers pass them and not kept.
	 */
	public Method(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		super(parent, style);
		this.methodName = methodName;
		this.value = defaultValue;
		this.fileFilterPath = fileFilterPath;
		setLayout(new FormLayout());

		label = new Label(this, SWT.NONE);
		label.setText(methodName);
		label.setForeground(ColorResources.PROPERTIES_ATTR_LABEL);
		FormData labelData = new FormData();
		labelData.left = new FormAttachment(0, 0);
		labelData.top = new FormAttachment(0, 4);
		labelData.right = new FormAttachment(0, 100);
		label.setLayoutData(labelData);

		control = createControl();
		control.setLayoutData(getControlLayoutData());
	}

	protected abstract Control createControl();

	public Control getControl() {
		return control;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getValue() {
		return value;
	}

	protected String getFileFilterPath() {
		return fileFilterPath;
	}

	/**
	 * Shows a value that came from outside (the model); the listener is not told. Subclasses show
	 * it in their control and call this to keep it.
	 */
	public void refreshValue(String name, String value) {
		this.value = value;
	}

	/**
	 * Shows the kept value again.
	 */
	public void refresh() {
		refreshValue(methodName, value);
	}

	public void setValue(String value) {
		setValue(value, true);
	}

	/**
	 * Keeps a value the user gave and tells the listener, under this editor's name.
	 */
	public void setValue(String value, boolean isShowHighlight) {
		this.value = value;
		hideErrorTooltip();
		if (valueChangedListener != null) {
			valueChangedListener.valueChanged(new MethodEvent(this, methodName, value,
					isShowHighlight));
		}
	}

	public IValueChangeListener getValueChangedListener() {
		return valueChangedListener;
	}

	public void setValueChangedListener(IValueChangeListener listener) {
		this.valueChangedListener = listener;
	}

	public void setLabelTooltipText(String text) {
		label.setToolTipText(text);
	}

	/**
	 * Where the name label ends, as a FormAttachment (percent of the width, offset in pixels).
	 */
	public void setLabelRightData(int numerator, int offset) {
		((FormData) label.getLayoutData()).right = new FormAttachment(numerator, offset);
	}

	/**
	 * Where the control ends, as a FormAttachment (percent of the width, offset in pixels).
	 */
	public void setControlRightData(int numerator, int offset) {
		((FormData) control.getLayoutData()).right = new FormAttachment(numerator, offset);
	}

	/**
	 * The control's place: right of the name label, to the right edge.
	 */
	protected FormData getControlLayoutData() {
		FormData data = new FormData();
		data.left = new FormAttachment(label, 5);
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		return data;
	}

	/**
	 * Nothing to hide: no editor shows an error tool tip. Kept for TextStyleMethod, which calls it.
	 */
	protected void hideErrorTooltip() {
	}
}
