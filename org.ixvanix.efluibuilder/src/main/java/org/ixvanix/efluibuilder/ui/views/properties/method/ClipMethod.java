/*
 * Edits a clip rectangle as four numbers (top, right, bottom, left) shown as labels that turn into
 * text editors on double-click. Committing an edit rebuilds "clip:rect(Tpx,Rpx,Bpx,Lpx)" from all
 * four labels and sends it through setValue. setValue splits it at ":" into property name and
 * value, refreshes the view and notifies the value-change listener. Incoming values pass through
 * refreshValue to setChangedValue: a "clip" value is parsed back into the four labels, while
 * "width" and "height" update the origin labels and may move the right or bottom edge. The editors
 * and origin labels are created in createControl, and refreshValue does nothing until that control
 * exists.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;

public class ClipMethod extends Method {

	/**
	 * Property names that setChangedValue handles: "clip" carries the rect(...) value, while
	 * "width" and "height" feed the origin labels.
	 */
	static final String CLIP = "clip";
	static final String CLIP_WIDTH = "width";
	static final String CLIP_HEIGHT = "height";

	/**
	 * Gap in pixels between the bottom editor row and the arrow row, and between the arrow row and
	 * the container's bottom edge.
	 */
	private final int MARGIN = 10;
	/**
	 * Text put into an edge label when its editor is committed empty, and by reset.
	 */
	private final String DEFAULT_VALUE = "0";

	/**
	 * One editor per rect edge. setClipValue reads the label texts, so the labels, not the editor
	 * texts, hold the committed values.
	 */
	private TextEditor topTextEditor;
	private TextEditor rightTextEditor;
	private TextEditor bottomTextEditor;
	private TextEditor leftTextEditor;
	/**
	 * Last height and width received through setChangedValue, with "px" removed. Both start at
	 * "0".
	 */
	private Label originHeight;
	private Label originWidth;

	public ClipMethod(Composite parent, int style, MethodType methodType,
			String propertyCategory, String name, String tooltipText,
			boolean canEvent) {
		super(parent, style, methodType, propertyCategory, name, tooltipText,
				canEvent);
	}

	/**
	 * Returns without effect once the control is gone and maps null to "" before the superclass
	 * sees it. Only non-empty values are parsed, so a null or empty value leaves the four labels
	 * as they are.
	 */
	@Override
	public void refreshValue(String propertyName, String propertyValue) {

		Control propWidget = getControl();
		if (propWidget == null || propWidget.isDisposed()) {
			return;
		}
		if (propertyValue == null) {
			propertyValue = "";
		}
		super.refreshValue(propertyName, propertyValue);
		if (propertyValue != null && !propertyValue.isEmpty()) {
			setChangedValue(propertyName, propertyValue);
		}
		propWidget.redraw();

	}

	/**
	 * Expects "name:value"; for example "clip:rect(1px,2px,3px,4px)" gives the name "clip" and the
	 * value "rect(1px,2px,3px,4px)". Null or empty input is ignored.
	 */
	@Override
	public void setValue(String propertyAtr, boolean isNotify) {
		if (propertyAtr == null || propertyAtr.isEmpty()) {
			return;
		}
		String[] attrValueExpression = propertyAtr.split(":");
		// The refresh runs first, so the labels already show the new value when the listener is
		// called. isNotify is passed on in the event unchanged.
		refreshValue(attrValueExpression[0], attrValueExpression[1]);
		IValueChangeListener valueChangeListener = getValueChangedListener();
		if (valueChangeListener != null) {
			valueChangeListener.valueChanged(new MethodEvent(this,
					attrValueExpression[0], attrValueExpression[1], isNotify));
		}
	}

	/**
	 * Lays out 20-pixel rows in a FormLayout. The rows at y 0–20, 20–40 and 40–60 hold the edge
	 * editors with grey spacer labels between them. A last row below the bottom editor holds the
	 * left arrow, the origin width and the right arrow. A column beside the right editor's label
	 * holds the up arrow, the origin height, the down arrow and the "px" unit. Widgets are created
	 * in attachment order, because each FormAttachment needs the control it is attached to.
	 */
	@Override
	protected Control createControl() {

		Composite container = new Composite(this, SWT.None);
		FormLayout containerLayout = new FormLayout();
		container.setLayout(containerLayout);

		// Spacer filling x 80–140 in the first row; TextEditor places the top editor relative to
		// it.
		Label labelTopBegin = createBlankLabel(container);
		FormData labelTopBeginFD = new FormData();
		labelTopBeginFD.left = new FormAttachment(0, 80);
		labelTopBeginFD.top = new FormAttachment(0, 0);
		labelTopBeginFD.right = new FormAttachment(0, 80 + 60);
		labelTopBeginFD.bottom = new FormAttachment(0, 20);
		labelTopBegin.setLayoutData(labelTopBeginFD);

		topTextEditor = new TextEditor(container, DEFAULT_VALUE);
		topTextEditor.setTopPosition(labelTopBegin);
		topTextEditor.showLabel();
		// Double-click swaps the label for the editor; the editor listener then commits or
		// discards the text and swaps back.
		topTextEditor.setLabelListener(showEditorListener(topTextEditor));
		topTextEditor.setEditorListener(createEditorListener(topTextEditor));

		// Spacer 120 pixels wide to the right of the top label, still in the first row.
		Label labelLeftBegin = createBlankLabel(container);
		FormData labelLeftBeginFD = new FormData();
		labelLeftBeginFD.left = new FormAttachment(topTextEditor.getLabel(), 0);
		labelLeftBeginFD.top = new FormAttachment(0, 0);
		labelLeftBeginFD.right = new FormAttachment(
				topTextEditor.getLabel(), 120);
		labelLeftBeginFD.bottom = new FormAttachment(0, 20);
		labelLeftBegin.setLayoutData(labelLeftBeginFD);

		leftTextEditor = new TextEditor(container, DEFAULT_VALUE);
		leftTextEditor.setLeftPosition();
		leftTextEditor.showLabel();
		leftTextEditor.setLabelListener(showEditorListener(leftTextEditor));
		leftTextEditor.setEditorListener(createEditorListener(leftTextEditor));

		// Spacer 120 pixels wide to the right of the left label in the second row, used to place
		// the right editor.
		Label labelLeftEnd = createBlankLabel(container);
		FormData labelLeftEndFD = new FormData();
		labelLeftEndFD.left = new FormAttachment(leftTextEditor.getLabel(), 0);
		labelLeftEndFD.top = new FormAttachment(0, 20);
		labelLeftEndFD.right = new FormAttachment(leftTextEditor.getLabel(), 120);
		labelLeftEndFD.bottom = new FormAttachment(0, 40);
		labelLeftEnd.setLayoutData(labelLeftEndFD);

		rightTextEditor = new TextEditor(container, DEFAULT_VALUE);
		rightTextEditor.setRightPosition(labelLeftEnd);
		rightTextEditor.showLabel();
		rightTextEditor
				.setLabelListener(showEditorListener(rightTextEditor));
		rightTextEditor
				.setEditorListener(createEditorListener(rightTextEditor));

		// Same 80–140 range as the first-row spacer, but in the third row (y 40–60).
		Label labelBottomBegin = createBlankLabel(container);
		FormData labelBottomBeginFD = new FormData();
		labelBottomBeginFD.left = new FormAttachment(0, 80);
		labelBottomBeginFD.top = new FormAttachment(0, 40);
		labelBottomBeginFD.right = new FormAttachment(0, 80 + 60);
		labelBottomBeginFD.bottom = new FormAttachment(0, 60);
		labelBottomBegin.setLayoutData(labelBottomBeginFD);

		bottomTextEditor = new TextEditor(container, DEFAULT_VALUE);
		bottomTextEditor.setBottomPosition(labelBottomBegin);
		bottomTextEditor.showLabel();
		bottomTextEditor
				.setLabelListener(showEditorListener(bottomTextEditor));
		bottomTextEditor
				.setEditorListener(createEditorListener(bottomTextEditor));

		Label labelBottomEnd = createBlankLabel(container);
		FormData labelBottomEndFD = new FormData();
		labelBottomEndFD.left = new FormAttachment(bottomTextEditor.getLabel(), 0);
		labelBottomEndFD.top = new FormAttachment(0, 40);
		labelBottomEndFD.right = new FormAttachment(bottomTextEditor.getLabel(), 120);
		labelBottomEndFD.bottom = new FormAttachment(0, 60);
		labelBottomEnd.setLayoutData(labelBottomEndFD);

		// The arrow row starts MARGIN below the bottom editor's label and ends MARGIN above the
		// container's bottom, so its height follows the container.
		Label leftArrowLabel = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		leftArrowLabel.setImage(ImageResources.getImage("res/icons/style_clip_left_arrow.png"));
		FormData leftArrowLabelFD = new FormData();
		leftArrowLabelFD.left = new FormAttachment(0, 80);
		leftArrowLabelFD.top = new FormAttachment(bottomTextEditor.getLabel(), MARGIN);
		leftArrowLabelFD.right = new FormAttachment(0, 80 + 60);
		leftArrowLabelFD.bottom = new FormAttachment(100, -MARGIN);
		leftArrowLabel.setLayoutData(leftArrowLabelFD);

		// Shows the last width from setChangedValue between the two horizontal arrows; reads "0"
		// until a width arrives.
		originWidth = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		originWidth.setText("0");
		FormData originWidthFD = new FormData();
		originWidthFD.left = new FormAttachment(leftArrowLabel, 0);
		originWidthFD.top = new FormAttachment(bottomTextEditor.getLabel(), MARGIN);
		originWidthFD.right = new FormAttachment(leftArrowLabel, 120);
		originWidthFD.bottom = new FormAttachment(100, -MARGIN);
		originWidth.setLayoutData(originWidthFD);

		Label rightArrowLabel = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		rightArrowLabel.setImage(ImageResources.getImage("res/icons/style_clip_right_arrow.png"));
		FormData rightArrowLabelFD = new FormData();
		rightArrowLabelFD.left = new FormAttachment(originWidth, 0);
		rightArrowLabelFD.top = new FormAttachment(bottomTextEditor.getLabel(), MARGIN);
		rightArrowLabelFD.right = new FormAttachment(originWidth, 120);
		rightArrowLabelFD.bottom = new FormAttachment(100, -MARGIN);
		rightArrowLabel.setLayoutData(rightArrowLabelFD);

		// Right column: each label spans 120 pixels from the right editor's label, one label per
		// row.
		Label topLabel = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		topLabel.setImage(ImageResources.getImage("res/icons/style_clip_up_arrow.png"));
		FormData topLabelFD = new FormData();
		topLabelFD.left = new FormAttachment(rightTextEditor.getLabel(), 0);
		topLabelFD.top = new FormAttachment(0, 0);
		topLabelFD.right = new FormAttachment(rightTextEditor.getLabel(), 120);
		topLabelFD.bottom = new FormAttachment(0, 20);
		topLabel.setLayoutData(topLabelFD);

		// Compared with the bottom label in setChangedValue to decide whether the bottom edge
		// follows a new height.
		originHeight = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		originHeight.setText("0");
		FormData originHeightFD = new FormData();
		originHeightFD.left = new FormAttachment(rightTextEditor.getLabel(), 0);
		originHeightFD.top = new FormAttachment(0, 20);
		originHeightFD.right = new FormAttachment(rightTextEditor.getLabel(), 120);
		originHeightFD.bottom = new FormAttachment(0, 40);
		originHeight.setLayoutData(originHeightFD);

		Label bottomLabel = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		bottomLabel.setImage(ImageResources.getImage("res/icons/style_clip_down_arrow.png"));
		FormData bottomLabelFD = new FormData();
		bottomLabelFD.left = new FormAttachment(rightTextEditor.getLabel(), 0);
		bottomLabelFD.top = new FormAttachment(0, 40);
		bottomLabelFD.right = new FormAttachment(rightTextEditor.getLabel(), 120);
		bottomLabelFD.bottom = new FormAttachment(0, 60);
		bottomLabel.setLayoutData(bottomLabelFD);

		Label unitLabel = new Label(container, SWT.CENTER | SWT.SHADOW_OUT);
		unitLabel.setText("px");
		FormData unitLabelFD = new FormData();
		unitLabelFD.left = new FormAttachment(rightTextEditor.getLabel(), 0);
		unitLabelFD.top = new FormAttachment(bottomTextEditor.getLabel(), MARGIN);
		unitLabelFD.right = new FormAttachment(rightTextEditor.getLabel(), 120);
		unitLabelFD.bottom = new FormAttachment(100, -MARGIN);
		unitLabel.setLayoutData(unitLabelFD);

		return container;
	}

	public void setInitialData(Part part) {

	}

	/**
	 * Single clicks are ignored; only a double-click opens the editor.
	 */
	private MouseListener showEditorListener(final TextEditor textEditor) {
		return new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				textEditor.showEditor();
			}

			@Override
			public void mouseDown(MouseEvent e) {

			}

			@Override
			public void mouseUp(MouseEvent e) {

			}

		};
	}

	/**
	 * One listener per editor handles focus loss, deactivation and traversal keys.
	 */
	private Listener createEditorListener(final TextEditor textEditor) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {

				switch (event.type) {
				// Losing focus only swaps back to the label. The typed text is not copied into it,
				// and no value is sent.
				case SWT.FocusOut:
					textEditor.showLabel();
					break;

				// Deactivation commits: empty text becomes "0" and other text is copied as typed,
				// then setClipValue sends all four labels. Null text only resets the label to "0"
				// and sends nothing.
				case SWT.Deactivate: {
					Label label = textEditor.getLabel();
					String value = textEditor.getEditor().getText();
					if (value != null) {
						if (value.isEmpty() || value.equals("")) {
							label.setText(DEFAULT_VALUE);
						} else {
							label.setText(value);
						}
						setClipValue();
					} else {
						label.setText(DEFAULT_VALUE);
					}
					textEditor.showLabel();
					break;
				}

				case SWT.Traverse:
					switch (event.detail) {
					// Escape discards the typed text by showing the label unchanged.
					case SWT.TRAVERSE_ESCAPE:
						textEditor.showLabel();
						break;

					// Return commits the same way as deactivation.
					case SWT.TRAVERSE_RETURN: {
						Label label = textEditor.getLabel();
						String value = textEditor.getEditor().getText();
						if (value != null) {
							if (value.isEmpty() || value.equals("")) {
								label.setText(DEFAULT_VALUE);
							} else {
								label.setText(value);
							}
							setClipValue();
						} else {
							label.setText(DEFAULT_VALUE);
						}
						textEditor.showLabel();
						break;
					}

					default:
						break;
					}
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Grey bordered label used as an empty grid cell.
	 */
	private Label createBlankLabel(Composite parent) {
		Label label = new Label(parent, SWT.CENTER | SWT.BORDER | SWT.SHADOW_OUT);
		label.setBackground(new Color(null, 219, 218, 218));
		return label;
	}

	/**
	 * Builds the value from the four label texts in rect order (top, right, bottom, left), adding
	 * "px" to each; labels 5, 100, 50 and 0 give "clip:rect(5px,100px,50px,0px)". Passing it to
	 * setValue with notify set to true both re-parses it into the labels and fires the listener.
	 */
	private void setClipValue() {

		String gap = ",";
		String unit = "px";
		StringBuilder builder = new StringBuilder();
		builder.append("clip:rect(");
		builder.append(topTextEditor.getLabel().getText());
		builder.append(unit);
		builder.append(gap);
		builder.append(rightTextEditor.getLabel().getText());
		builder.append(unit);
		builder.append(gap);
		builder.append(bottomTextEditor.getLabel().getText());
		builder.append(unit);
		builder.append(gap);
		builder.append(leftTextEditor.getLabel().getText());
		builder.append(unit);
		builder.append(")");
		setValue(builder.toString(), true);
	}

	/**
	 * Ignores null or empty names and values. Only values that contain "rect", in any letter case,
	 * are parsed.
	 */
	private void setViewData(String propertyName, String propertyValue) {
		if (propertyName == null || propertyName.isEmpty() || propertyValue == null 
				|| propertyValue.isEmpty()) {
			return;
		}

		if (propertyValue.toLowerCase().contains("rect")) {
			// Drops the last character (the closing bracket of a rect value) and keeps what
			// follows the first "(": "rect(1px, 2px, 3px, 4px)" yields "1px, 2px, 3px, 4px".
			String rectValue = propertyValue.substring(0, propertyValue.length() - 1);
			String bracket = "\\("; // bracket (
			String rectArguments = rectValue.split(bracket)[1].trim();
			String gap = ",";
			String[] rect = rectArguments.split(gap);
			// Any count other than four leaves every label untouched, so a malformed value never
			// updates only some of the edges.
			if (rect.length != 4) {
				return;
			}

			// Parts map to edges by position: 0 is top, 1 right, 2 bottom and 3 left. Each part is
			// trimmed and stripped of "px".
			for (int i = 0; i < rect.length; i++) {
				String value = rect[i].trim();
				switch (i) {
				case 0:
					topTextEditor.setLabel(getRealValue(value));
					break;
				case 1:
					rightTextEditor.setLabel(getRealValue(value));
					break;
				case 2:
					bottomTextEditor.setLabel(getRealValue(value));
					break;
				case 3:
					leftTextEditor.setLabel(getRealValue(value));
					break;

				default:
					break;
				}
			}
		} else if (propertyValue.toLowerCase().contains("auto")) {

		}
	}

	/**
	 * Null becomes "0". A value that contains "px" loses its last two characters, so "12px" gives
	 * "12", while "12" stays as it is.
	 */
	private String getRealValue(String value) {
		if (value != null) {
			if (value.contains("px")) {
				value = value.substring(0, value.length() - 2);
			}
		} else {
			value = "0";
		}
		return value;
	}

	/**
	 * Dispatches on the property name; any other name is ignored.
	 */
	private void setChangedValue(String propertyName, String propertyValue) {
		if (propertyName == null || propertyValue == null) {
			return;
		}
		if (propertyName.equals(CLIP)) {
			setViewData(propertyName, propertyValue);
		} else if (propertyName.equals(CLIP_WIDTH)) {
			// Skips the update once the origin label or the right edge label is disposed.
			if (originWidth.isDisposed() || rightTextEditor.getLabel().isDisposed()) {
				return;
			}
			String width = originWidth.getText();
			String rightWidth = rightTextEditor.getLabel().getText();
			// The right edge follows the width only while it still equals the previous width. With
			// the origin at "0" and the right label at "0", a width of "300px" sets both to "300".
			// If the right label was edited to "150", only the origin becomes "300".
			if (width.equals(rightWidth)) {
				rightTextEditor.setLabel(getRealValue(propertyValue));
			}
			originWidth.setText(getRealValue(propertyValue));
		} else if (propertyName.equals(CLIP_HEIGHT)) {
			if (originHeight.isDisposed() || bottomTextEditor.getLabel().isDisposed()) {
				return;
			}
			String height = originHeight.getText();
			String bottomHeight = bottomTextEditor.getLabel().getText();
			// Same rule for the bottom edge and the height.
			if (height.equals(bottomHeight)) {
				bottomTextEditor.setLabel(getRealValue(propertyValue));
			}
			originHeight.setText(getRealValue(propertyValue));
		}
	}

	/**
	 * Attaches the control to the left edge only, so its width and height come from its preferred
	 * size.
	 */
	@Override
	protected FormData getControlLayoutData() {
		FormData controlLD = new FormData();
		controlLD.left = new FormAttachment(0, 0);
		return controlLD;
	}

	/**
	 * Sets all four edge labels to "0" without sending a value or changing the origin labels.
	 */
	public void reset() {
		topTextEditor.setLabel(DEFAULT_VALUE);
		rightTextEditor.setLabel(DEFAULT_VALUE);
		bottomTextEditor.setLabel(DEFAULT_VALUE);
		leftTextEditor.setLabel(DEFAULT_VALUE);
	}
}
