/*
 * Builds an SWT property editor that draws the CSS box model as five nested framed boxes:
 * position, margin, border, padding and content. Each side of each box, plus the content width and
 * height, has a small label the user can double-click to turn into a text field. On a valid entry
 * the label is updated, "px" is appended, and the value is sent as a MethodEvent to the
 * value-change listener under its CSS property name. In the other direction, refreshValue strips
 * the unit from an incoming value and writes the number back into the matching label.
 * createControl must run first: it fills the five composite fields and the eighteen TextEditor
 * fields that reset, setViewData and the listeners all read.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.efluibuilder.model.part.Part;

/**
 * One instance edits eighteen separate style properties, so incoming and outgoing values always
 * carry a property name instead of relying on the single name held by StyleMethod.
 */
public class MetricsMethod extends StyleMethod {
	/**
	 * CSS property names used as the method name in outgoing MethodEvents and matched in
	 * setViewData; each maps one-to-one onto a BoxModelPosition constant.
	 */
	private static final String METRICS_POSITION_TOP = "top";
	private static final String METRICS_POSITION_RIGHT = "right";
	private static final String METRICS_POSITION_BOTTOM = "bottom";
	private static final String METRICS_POSITION_LEFT = "left";

	private static final String METRICS_MARGIN_TOP = "margin-top";
	private static final String METRICS_MARGIN_RIGHT = "margin-right";
	private static final String METRICS_MARGIN_BOTTOM = "margin-bottom";
	private static final String METRICS_MARGIN_LEFT = "margin-left";

	private static final String METRICS_BORDER_TOP = "border-top-width";
	private static final String METRICS_BORDER_RIGHT = "border-right-width";
	private static final String METRICS_BORDER_BOTTOM = "border-bottom-width";
	private static final String METRICS_BORDER_LEFT = "border-left-width";

	private static final String METRICS_PADDING_TOP = "padding-top";
	private static final String METRICS_PADDING_RIGHT = "padding-right";
	private static final String METRICS_PADDING_BOTTOM = "padding-bottom";
	private static final String METRICS_PADDING_LEFT = "padding-left";

	private static final String METRICS_CONTENT_WIDTH = "width";
	private static final String METRICS_CONTENT_HEIGHT = "height";

	/**
	 * Text shown in a label when a property is unset, empty or zero; isDefaultValue also treats it
	 * as an empty entry when typed back in.
	 */
	private final String DEFAULT_VALUE = "-";
	private final String BY_STRING = "x";

	/**
	 * Character limit of every text field, so the widest accepted entries are values like "999" or
	 * "-99".
	 */
	private final int TEXT_SIZE = 3;
	/**
	 * Horizontal inset in pixels of each inner box within its parent box; the vertical inset is
	 * the literal 30 used beside it.
	 */
	private final int COMPOSITE_WIDTH_INTERVAL = 26;

	/**
	 * DEFAULT_COLOR is the resting background of the five boxes, SELECTED_COLOR marks the box or
	 * label under the mouse, and WHITE_COLOR is the editing field background.
	 */
	private final Color DEFAULT_COLOR = new Color(null, 239, 239, 239);
	private final Color SELECTED_COLOR = new Color(null, 183, 213, 255);
	private final Color WHITE_COLOR = new Color(null, 255, 255, 255);

	/**
	 * Nested one inside the other in this order; each is the SWT parent of the next, and all are
	 * created in createControl.
	 */
	private Composite position;
	private Composite margin;
	private Composite border;
	private Composite padding;
	private Composite content;

	private TextEditor positionTopTextEditor;
	private TextEditor positionBottomTextEditor;
	private TextEditor positionLeftTextEditor;
	private TextEditor positionRightTextEditor;

	private TextEditor marginTopTextEditor;
	private TextEditor marginBottomTextEditor;
	private TextEditor marginLeftTextEditor;
	private TextEditor marginRightTextEditor;

	private TextEditor borderTopTextEditor;
	private TextEditor borderBottomTextEditor;
	private TextEditor borderLeftTextEditor;
	private TextEditor borderRightTextEditor;

	private TextEditor paddingTopTextEditor;
	private TextEditor paddingBottomTextEditor;
	private TextEditor paddingLeftTextEditor;
	private TextEditor paddingRightTextEditor;

	private TextEditor contentWidthTextEditor;
	private TextEditor contentHeightTextEditor;

	/**
	 * Passes parent, colspan, type, name, read-only flag and description on to StyleMethod.
	 */
	public MetricsMethod(Composite parent, int colspan,
			MethodType methodType, String category, String methodGroupName,
			String methodName, boolean isReadOnly, String description) {
		super(parent, colspan, methodType, methodName, isReadOnly, description);
	}

	/**
	 * Receives a value for one property from outside and shows it in the matching label.
	 */
	@Override
	public void refreshValue(String methodName, String value) {
		// A value posted under this control's own method name is ignored; only the individual
		// box-model property names are shown.
		if (methodName.equals(getMethodName())) {
			return;
		}

		// Values that arrive before the control exists or after it is disposed are dropped,
		// because the labels to update would not be there.
		Control control = getControl();
		if (control == null || control.isDisposed()) {
			return;
		}

		// A null value becomes empty so it reaches setViewData and resets the label to "-" instead
		// of being skipped.
		if (value == null) {
			value = "";
		}

		super.refreshValue(methodName, value);
		setViewData(methodName, value);

	}

	/**
	 * Does nothing: a single value cannot say which of the eighteen properties it belongs to, so
	 * values go out through the three-argument overload.
	 */
	@Override
	public void setValue(String value, boolean isInitialize) {
	}

	/**
	 * Reports one property change to the registered listener; a null name or value sends nothing,
	 * and with no listener the call has no effect.
	 */
	public void setValue(String methodName, String value, boolean isInitialize) {
		if (methodName == null) {
			return;
		}

		if (value == null) {
			return;
		}

		IValueChangeListener valueChangeListener = getValueChangedListener();
		if (valueChangeListener != null) {
			valueChangeListener.valueChanged(new MethodEvent(this, methodName,
					value, isInitialize));
		}
	}

	/**
	 * Builds the nested boxes and returns the outermost composite as this method's control.
	 */
	protected Control createControl() {
		Composite mainComp = new Composite(this, SWT.NONE);
		mainComp.setLayout(new FormLayout());

		// Order matters: each create method uses the composite made by the one before it as its
		// parent, so margin needs position, border needs margin, and so on down to content.
		createPositionSection(mainComp);
		createMarginSection();
		createBorderSection();
		createPaddingSection();
		createContentSection();

		// The outer composite gets a listener with a null target, so entering it highlights
		// nothing, but leaving it still clears every highlight.
		mainComp.addMouseTrackListener(createCurrentPositionListener(null));
		position.addMouseTrackListener(createCurrentPositionListener(position));
		margin.addMouseTrackListener(createCurrentPositionListener(margin));
		border.addMouseTrackListener(createCurrentPositionListener(border));
		padding.addMouseTrackListener(createCurrentPositionListener(padding));
		content.addMouseTrackListener(createCurrentPositionListener(content));

		return mainComp;
	}

	/**
	 * Creates the outermost box, its "position" caption and the four position editors.
	 */
	private void createPositionSection(Composite mainComp) {
		position = new Composite(mainComp, SWT.BORDER);
		position.setLayout(new FormLayout());
		// INHERIT_FORCE makes child labels take the box's background, so highlighting the box also
		// colours its caption and side labels.
		position.setBackgroundMode(SWT.INHERIT_FORCE);

		Label positionLabel = new Label(position, SWT.NONE);
		positionLabel.setText("position");

		FormData positionLabelLayoutData = new FormData();
		positionLabelLayoutData.left = new FormAttachment(0, 0);
		positionLabelLayoutData.top = new FormAttachment(0, 0);
		positionLabel.setLayoutData(positionLabelLayoutData);

		FormData positionCompLayoutData = new FormData();
		// The 30 pixel left offset indents the whole diagram from the left edge of the outer
		// composite, while the other three sides stay flush.
		positionCompLayoutData.left = new FormAttachment(0, 30);
		positionCompLayoutData.top = new FormAttachment(0, 0);
		positionCompLayoutData.right = new FormAttachment(100, 0);
		positionCompLayoutData.bottom = new FormAttachment(100, 0);
		position.setLayoutData(positionCompLayoutData);

		// Each side follows the same four steps: create the label and field showing "-", place
		// them on one side of the box, commit edits through createEditorListener for that
		// property, and open the field on a double-click of the label.
		positionTopTextEditor = new TextEditor(position, DEFAULT_VALUE,
				TEXT_SIZE);
		positionTopTextEditor.setTopPosition();
		positionTopTextEditor.showLabel();
		positionTopTextEditor.setEditorListener(createEditorListener(
				positionTopTextEditor, BoxModelPosition.POSITION_TOP));
		positionTopTextEditor
				.setLabelListener(showEditorListener(positionTopTextEditor));

		positionRightTextEditor = new TextEditor(position, DEFAULT_VALUE,
				TEXT_SIZE);
		positionRightTextEditor.setRightPosition();
		positionRightTextEditor.showLabel();
		positionRightTextEditor.setEditorListener(createEditorListener(
				positionRightTextEditor, BoxModelPosition.POSITION_RIGHT));
		positionRightTextEditor
				.setLabelListener(showEditorListener(positionRightTextEditor));

		positionBottomTextEditor = new TextEditor(position, DEFAULT_VALUE,
				TEXT_SIZE);
		positionBottomTextEditor.setBottomPosition();
		positionBottomTextEditor.showLabel();
		positionBottomTextEditor.setEditorListener(createEditorListener(
				positionBottomTextEditor, BoxModelPosition.POSITION_BOTTOM));
		positionBottomTextEditor
				.setLabelListener(showEditorListener(positionBottomTextEditor));

		positionLeftTextEditor = new TextEditor(position, DEFAULT_VALUE,
				TEXT_SIZE);
		positionLeftTextEditor.setLeftPosition();
		positionLeftTextEditor.showLabel();
		positionLeftTextEditor.setEditorListener(createEditorListener(
				positionLeftTextEditor, BoxModelPosition.POSITION_LEFT));
		positionLeftTextEditor
				.setLabelListener(showEditorListener(positionLeftTextEditor));
	}

	/**
	 * Creates the margin box inside position, inset 26 pixels at left and right and 30 at top and
	 * bottom; with a 300 by 200 position box, margin spans x 26 to 274 and y 30 to 170.
	 */
	private void createMarginSection() {
		margin = new Composite(position, SWT.BORDER);
		margin.setLayout(new FormLayout());
		margin.setBackgroundMode(SWT.INHERIT_FORCE);

		Label marginLabel = new Label(margin, SWT.NONE);
		marginLabel.setText("margin");

		FormData marginLabelLayoutData = new FormData();
		marginLabelLayoutData.left = new FormAttachment(0, 0);
		marginLabelLayoutData.top = new FormAttachment(0, 0);
		marginLabel.setLayoutData(marginLabelLayoutData);

		// The insets leave a band around the box where the parent's four side editors and caption
		// sit.
		FormData marginCompLayoutData = new FormData();
		marginCompLayoutData.left = new FormAttachment(0,
				COMPOSITE_WIDTH_INTERVAL);
		marginCompLayoutData.top = new FormAttachment(0, 30);
		marginCompLayoutData.right = new FormAttachment(100,
				-COMPOSITE_WIDTH_INTERVAL);
		marginCompLayoutData.bottom = new FormAttachment(100, -30);
		margin.setLayoutData(marginCompLayoutData);

		marginTopTextEditor = new TextEditor(margin, DEFAULT_VALUE, TEXT_SIZE);
		marginTopTextEditor.setTopPosition();
		marginTopTextEditor.showLabel();
		marginTopTextEditor.setEditorListener(createEditorListener(
				marginTopTextEditor, BoxModelPosition.MARGIN_TOP));
		marginTopTextEditor
				.setLabelListener(showEditorListener(marginTopTextEditor));

		marginRightTextEditor = new TextEditor(margin, DEFAULT_VALUE, TEXT_SIZE);
		marginRightTextEditor.setRightPosition();
		marginRightTextEditor.showLabel();
		marginRightTextEditor.setEditorListener(createEditorListener(
				marginRightTextEditor, BoxModelPosition.MARGIN_RIGHT));
		marginRightTextEditor
				.setLabelListener(showEditorListener(marginRightTextEditor));

		marginBottomTextEditor = new TextEditor(margin, DEFAULT_VALUE,
				TEXT_SIZE);
		marginBottomTextEditor.setBottomPosition();
		marginBottomTextEditor.showLabel();
		marginBottomTextEditor.setEditorListener(createEditorListener(
				marginBottomTextEditor, BoxModelPosition.MARGIN_BOTTOM));
		marginBottomTextEditor
				.setLabelListener(showEditorListener(marginBottomTextEditor));

		marginLeftTextEditor = new TextEditor(margin, DEFAULT_VALUE, TEXT_SIZE);
		marginLeftTextEditor.setLeftPosition();
		marginLeftTextEditor.showLabel();
		marginLeftTextEditor.setEditorListener(createEditorListener(
				marginLeftTextEditor, BoxModelPosition.MARGIN_LEFT));
		marginLeftTextEditor
				.setLabelListener(showEditorListener(marginLeftTextEditor));
	}

	/**
	 * Creates the border box inside margin, with the same insets, so every level shrinks by 52
	 * pixels in width and 60 in height.
	 */
	private void createBorderSection() {
		border = new Composite(margin, SWT.BORDER);
		border.setLayout(new FormLayout());
		border.setBackgroundMode(SWT.INHERIT_FORCE);

		Label borderLabel = new Label(border, SWT.NONE);
		borderLabel.setText("border");

		FormData borderLabelLayoutData = new FormData();
		borderLabelLayoutData.left = new FormAttachment(0, 0);
		borderLabelLayoutData.top = new FormAttachment(0, 0);
		borderLabel.setLayoutData(borderLabelLayoutData);

		FormData borderCompLayoutData = new FormData();
		borderCompLayoutData.left = new FormAttachment(0,
				COMPOSITE_WIDTH_INTERVAL);
		borderCompLayoutData.top = new FormAttachment(0, 30);
		borderCompLayoutData.right = new FormAttachment(100,
				-COMPOSITE_WIDTH_INTERVAL);
		borderCompLayoutData.bottom = new FormAttachment(100, -30);
		border.setLayoutData(borderCompLayoutData);

		borderTopTextEditor = new TextEditor(border, DEFAULT_VALUE, TEXT_SIZE);
		borderTopTextEditor.setTopPosition();
		borderTopTextEditor.showLabel();
		borderTopTextEditor.setEditorListener(createEditorListener(
				borderTopTextEditor, BoxModelPosition.BORDER_TOP));
		borderTopTextEditor
				.setLabelListener(showEditorListener(borderTopTextEditor));

		borderRightTextEditor = new TextEditor(border, DEFAULT_VALUE, TEXT_SIZE);
		borderRightTextEditor.setRightPosition();
		borderRightTextEditor.showLabel();
		borderRightTextEditor.setEditorListener(createEditorListener(
				borderRightTextEditor, BoxModelPosition.BORDER_RIGHT));
		borderRightTextEditor
				.setLabelListener(showEditorListener(borderRightTextEditor));

		borderBottomTextEditor = new TextEditor(border, DEFAULT_VALUE,
				TEXT_SIZE);
		borderBottomTextEditor.setBottomPosition();
		borderBottomTextEditor.showLabel();
		borderBottomTextEditor.setEditorListener(createEditorListener(
				borderBottomTextEditor, BoxModelPosition.BORDER_BOTTOM));
		borderBottomTextEditor
				.setLabelListener(showEditorListener(borderBottomTextEditor));

		borderLeftTextEditor = new TextEditor(border, DEFAULT_VALUE, TEXT_SIZE);
		borderLeftTextEditor.setLeftPosition();
		borderLeftTextEditor.showLabel();
		borderLeftTextEditor.setEditorListener(createEditorListener(
				borderLeftTextEditor, BoxModelPosition.BORDER_LEFT));
		borderLeftTextEditor
				.setLabelListener(showEditorListener(borderLeftTextEditor));
	}

	/**
	 * Creates the padding box inside border with the same insets and four side editors.
	 */
	private void createPaddingSection() {
		padding = new Composite(border, SWT.BORDER);
		padding.setLayout(new FormLayout());
		padding.setBackgroundMode(SWT.INHERIT_FORCE);

		Label paddingLabel = new Label(padding, SWT.NONE);
		paddingLabel.setText("padding");

		FormData paddingLabelLayoutData = new FormData();
		paddingLabelLayoutData.left = new FormAttachment(0, 0);
		paddingLabelLayoutData.top = new FormAttachment(0, 0);
		paddingLabel.setLayoutData(paddingLabelLayoutData);

		FormData paddingCompLayoutData = new FormData();
		paddingCompLayoutData.left = new FormAttachment(0,
				COMPOSITE_WIDTH_INTERVAL);
		paddingCompLayoutData.top = new FormAttachment(0, 30);
		paddingCompLayoutData.right = new FormAttachment(100,
				-COMPOSITE_WIDTH_INTERVAL);
		paddingCompLayoutData.bottom = new FormAttachment(100, -30);
		padding.setLayoutData(paddingCompLayoutData);

		paddingTopTextEditor = new TextEditor(padding, DEFAULT_VALUE, TEXT_SIZE);
		paddingTopTextEditor.setTopPosition();
		paddingTopTextEditor.showLabel();
		paddingTopTextEditor.setEditorListener(createEditorListener(
				paddingTopTextEditor, BoxModelPosition.PADDING_TOP));
		paddingTopTextEditor
				.setLabelListener(showEditorListener(paddingTopTextEditor));

		paddingRightTextEditor = new TextEditor(padding, DEFAULT_VALUE,
				TEXT_SIZE);
		paddingRightTextEditor.setRightPosition();
		paddingRightTextEditor.showLabel();
		paddingRightTextEditor.setEditorListener(createEditorListener(
				paddingRightTextEditor, BoxModelPosition.PADDING_RIGHT));
		paddingRightTextEditor
				.setLabelListener(showEditorListener(paddingRightTextEditor));

		paddingBottomTextEditor = new TextEditor(padding, DEFAULT_VALUE,
				TEXT_SIZE);
		paddingBottomTextEditor.setBottomPosition();
		paddingBottomTextEditor.showLabel();
		paddingBottomTextEditor.setEditorListener(createEditorListener(
				paddingBottomTextEditor, BoxModelPosition.PADDING_BOTTOM));
		paddingBottomTextEditor
				.setLabelListener(showEditorListener(paddingBottomTextEditor));

		paddingLeftTextEditor = new TextEditor(padding, DEFAULT_VALUE,
				TEXT_SIZE);
		paddingLeftTextEditor.setLeftPosition();
		paddingLeftTextEditor.showLabel();
		paddingLeftTextEditor.setEditorListener(createEditorListener(
				paddingLeftTextEditor, BoxModelPosition.PADDING_LEFT));
		paddingLeftTextEditor
				.setLabelListener(showEditorListener(paddingLeftTextEditor));
	}

	/**
	 * Creates the innermost content box, which has no caption and holds only the width and height
	 * editors with an "x" between them.
	 */
	private void createContentSection() {
		content = new Composite(padding, SWT.BORDER);
		content.setLayout(new FormLayout());
		content.setBackgroundMode(SWT.INHERIT_FORCE);

		FormData contentCompLayoutData = new FormData();
		contentCompLayoutData.left = new FormAttachment(0,
				COMPOSITE_WIDTH_INTERVAL);
		contentCompLayoutData.top = new FormAttachment(0, 30);
		contentCompLayoutData.right = new FormAttachment(100,
				-COMPOSITE_WIDTH_INTERVAL);
		contentCompLayoutData.bottom = new FormAttachment(100, -30);
		content.setLayoutData(contentCompLayoutData);

		contentWidthTextEditor = new TextEditor(content, DEFAULT_VALUE,
				TEXT_SIZE);
		contentWidthTextEditor.setWidthPosition();
		contentWidthTextEditor.showLabel();
		contentWidthTextEditor.setEditorListener(createEditorListener(
				contentWidthTextEditor, BoxModelPosition.CONTENT_WIDTH));
		contentWidthTextEditor
				.setLabelListener(showEditorListener(contentWidthTextEditor));

		Label byLabel = new Label(content, SWT.NONE);
		byLabel.setText(BY_STRING);

		FormData byLabelLayoutData = new FormData();
		// Centres a 10 pixel wide "x" just right of the middle, between the width editor at 25%
		// and the height editor at 75%.
		byLabelLayoutData.left = new FormAttachment(51, -5);
		byLabelLayoutData.top = new FormAttachment(0, 3);
		byLabelLayoutData.right = new FormAttachment(51, 5);
		byLabel.setLayoutData(byLabelLayoutData);

		contentHeightTextEditor = new TextEditor(content, DEFAULT_VALUE,
				TEXT_SIZE);
		contentHeightTextEditor.setHeightPosition();
		contentHeightTextEditor.showLabel();
		contentHeightTextEditor.setEditorListener(createEditorListener(
				contentHeightTextEditor, BoxModelPosition.CONTENT_HEIGHT));
		contentHeightTextEditor
				.setLabelListener(showEditorListener(contentHeightTextEditor));
	}

	/**
	 * Turns an entered number into a CSS length and reports it under the property name for the
	 * given position; for example "12" becomes "12px", while "", null or "-" becomes an empty
	 * string.
	 */
	private void setBoxModelValue(BoxModelPosition location, String value) {
		String text = "";
		String unit = "px";

		// Only empty and "-" are blanked here; "0" still becomes "0px", even though the label
		// shows "-" for it.
		if (value != null && !value.isEmpty() && !value.equals(DEFAULT_VALUE)) {
			text = value + unit;
		}

		// Every enum constant has a case, each mapping to its CSS property constant; all changes
		// are sent with isInitialize set to true.
		switch (location) {
		case POSITION_TOP:
			setValue(METRICS_POSITION_TOP, text, true);
			break;
		case POSITION_RIGHT:
			setValue(METRICS_POSITION_RIGHT, text, true);
			break;
		case POSITION_BOTTOM:
			setValue(METRICS_POSITION_BOTTOM, text, true);
			break;
		case POSITION_LEFT:
			setValue(METRICS_POSITION_LEFT, text, true);
			break;
		case MARGIN_TOP:
			setValue(METRICS_MARGIN_TOP, text, true);
			break;
		case MARGIN_RIGHT:
			setValue(METRICS_MARGIN_RIGHT, text, true);
			break;
		case MARGIN_BOTTOM:
			setValue(METRICS_MARGIN_BOTTOM, text, true);
			break;
		case MARGIN_LEFT:
			setValue(METRICS_MARGIN_LEFT, text, true);
			break;
		case BORDER_TOP:
			setValue(METRICS_BORDER_TOP, text, true);
			break;
		case BORDER_RIGHT:
			setValue(METRICS_BORDER_RIGHT, text, true);
			break;
		case BORDER_BOTTOM:
			setValue(METRICS_BORDER_BOTTOM, text, true);
			break;
		case BORDER_LEFT:
			setValue(METRICS_BORDER_LEFT, text, true);
			break;
		case PADDING_TOP:
			setValue(METRICS_PADDING_TOP, text, true);
			break;
		case PADDING_RIGHT:
			setValue(METRICS_PADDING_RIGHT, text, true);
			break;
		case PADDING_BOTTOM:
			setValue(METRICS_PADDING_BOTTOM, text, true);
			break;
		case PADDING_LEFT:
			setValue(METRICS_PADDING_LEFT, text, true);
			break;
		case CONTENT_WIDTH:
			setValue(METRICS_CONTENT_WIDTH, text, true);
			break;
		case CONTENT_HEIGHT:
			setValue(METRICS_CONTENT_HEIGHT, text, true);
			break;
		}
	}

	/**
	 * Writes an incoming value into the label for the named property; names that match none of the
	 * eighteen constants are ignored.
	 */
	private void setViewData(String methodName, String value) {
		if (methodName == null || methodName.isEmpty() || value == null) {
			return;
		}

		// The unit is stripped before both the default test and the display, so "12px" shows "12",
		// while "0px", "0" and "" all show "-".
		if (isDefaultValue(getRealValue(value))) {
			value = DEFAULT_VALUE;
		} else {
			value = getRealValue(value);
		}

		if (METRICS_POSITION_TOP.equals(methodName)) {
			positionTopTextEditor.setLabel(value);
		} else if (METRICS_POSITION_RIGHT.equals(methodName)) {
			positionRightTextEditor.setLabel(value);
		} else if (METRICS_POSITION_BOTTOM.equals(methodName)) {
			positionBottomTextEditor.setLabel(value);
		} else if (METRICS_POSITION_LEFT.equals(methodName)) {
			positionLeftTextEditor.setLabel(value);
		} else if (METRICS_MARGIN_TOP.equals(methodName)) {
			marginTopTextEditor.setLabel(value);
		} else if (METRICS_MARGIN_RIGHT.equals(methodName)) {
			marginRightTextEditor.setLabel(value);
		} else if (METRICS_MARGIN_BOTTOM.equals(methodName)) {
			marginBottomTextEditor.setLabel(value);
		} else if (METRICS_MARGIN_LEFT.equals(methodName)) {
			marginLeftTextEditor.setLabel(value);
		} else if (METRICS_BORDER_TOP.equals(methodName)) {
			borderTopTextEditor.setLabel(value);
		} else if (METRICS_BORDER_RIGHT.equals(methodName)) {
			borderRightTextEditor.setLabel(value);
		} else if (METRICS_BORDER_BOTTOM.equals(methodName)) {
			borderBottomTextEditor.setLabel(value);
		} else if (METRICS_BORDER_LEFT.equals(methodName)) {
			borderLeftTextEditor.setLabel(value);
		} else if (METRICS_PADDING_TOP.equals(methodName)) {
			paddingTopTextEditor.setLabel(value);
		} else if (METRICS_PADDING_RIGHT.equals(methodName)) {
			paddingRightTextEditor.setLabel(value);
		} else if (METRICS_PADDING_BOTTOM.equals(methodName)) {
			paddingBottomTextEditor.setLabel(value);
		} else if (METRICS_PADDING_LEFT.equals(methodName)) {
			paddingLeftTextEditor.setLabel(value);
		} else if (METRICS_CONTENT_WIDTH.equals(methodName)) {
			contentWidthTextEditor.setLabel(value);
		} else if (METRICS_CONTENT_HEIGHT.equals(methodName)) {
			contentHeightTextEditor.setLabel(value);
		}
	}

	/**
	 * A null part is ignored; otherwise all labels return to "-", and nothing is read from the
	 * part itself.
	 */
	public void setInitialData(Part part) {
		if (part == null) {
			return;
		}

		reset();
	}

	/**
	 * Puts "-" into all eighteen labels; it needs createControl to have run, because the editor
	 * fields are only set there.
	 */
	public void reset() {
		positionTopTextEditor.setLabel(DEFAULT_VALUE);
		positionRightTextEditor.setLabel(DEFAULT_VALUE);
		positionBottomTextEditor.setLabel(DEFAULT_VALUE);
		positionLeftTextEditor.setLabel(DEFAULT_VALUE);

		marginTopTextEditor.setLabel(DEFAULT_VALUE);
		marginRightTextEditor.setLabel(DEFAULT_VALUE);
		marginBottomTextEditor.setLabel(DEFAULT_VALUE);
		marginLeftTextEditor.setLabel(DEFAULT_VALUE);

		borderTopTextEditor.setLabel(DEFAULT_VALUE);
		borderRightTextEditor.setLabel(DEFAULT_VALUE);
		borderBottomTextEditor.setLabel(DEFAULT_VALUE);
		borderLeftTextEditor.setLabel(DEFAULT_VALUE);

		paddingTopTextEditor.setLabel(DEFAULT_VALUE);
		paddingRightTextEditor.setLabel(DEFAULT_VALUE);
		paddingBottomTextEditor.setLabel(DEFAULT_VALUE);
		paddingLeftTextEditor.setLabel(DEFAULT_VALUE);

		contentWidthTextEditor.setLabel(DEFAULT_VALUE);
		contentHeightTextEditor.setLabel(DEFAULT_VALUE);
	}

	/**
	 * Removes a trailing unit by length once the unit is found anywhere in the text: "12px" gives
	 * "12", "50%" gives "50", "90deg" gives "90", and other text is returned unchanged.
	 */
	private String getRealValue(String value) {
		String unit = "px";

		if (value.contains(unit)) {
			value = value.substring(0, value.length() - unit.length());
		} else if (value.contains("%")) {
			value = value.substring(0, value.length() - 1);
		} else if (value.contains("deg")) {
			value = value.substring(0, value.length() - 3);
		}

		return value;
	}

	/**
	 * Opens the text field for editing on a double-click; single clicks do nothing.
	 */
	private MouseListener showEditorListener(final TextEditor textEditor) {
		return new MouseListener() {
			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseDoubleClick(MouseEvent e) {
				textEditor.showEditor();
			}
		};
	}

	/**
	 * Highlights the given box when the mouse enters it and returns all five boxes to the resting
	 * colour when the mouse leaves any of them.
	 */
	private MouseTrackListener createCurrentPositionListener(
			final Composite composite) {
		return new MouseTrackListener() {
			public void mouseHover(MouseEvent e) {
			}

			public void mouseExit(MouseEvent e) {
				// The reset is queued with asyncExec, so it runs after the current mouse event has
				// been handled instead of inside it.
				getDisplay().asyncExec(new Runnable() {
					public void run() {
						// Each box is recoloured only when its colour differs, which avoids
						// repainting boxes that are already at rest.
						if (!position.getBackground()
								.equals(DEFAULT_COLOR)) {
							position.setBackground(DEFAULT_COLOR);
						}
						if (!margin.getBackground().equals(DEFAULT_COLOR)) {
							margin.setBackground(DEFAULT_COLOR);
						}
						if (!border.getBackground().equals(DEFAULT_COLOR)) {
							border.setBackground(DEFAULT_COLOR);
						}
						if (!padding.getBackground().equals(DEFAULT_COLOR)) {
							padding.setBackground(DEFAULT_COLOR);
						}
						if (!content.getBackground().equals(DEFAULT_COLOR)) {
							content.setBackground(DEFAULT_COLOR);
						}
					}

				});

			}

			// A null target, as used for the outer composite, or a disposed one makes entering a
			// no-op.
			public void mouseEnter(MouseEvent e) {
				if (composite == null || composite.isDisposed()) {
					return;
				}

				composite.setBackground(SELECTED_COLOR);
			}
		};
	}

	/**
	 * Commits or cancels edits in one field; the same listener is registered for FocusOut,
	 * Traverse and Deactivate.
	 */
	private Listener createEditorListener(final TextEditor textEditor,
			final BoxModelPosition location) {
		return new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				// Escape drops the typed text and shows the old label; traversal keys other than
				// Return are ignored and leave the field open.
				case SWT.Traverse:
					if (event.detail == SWT.TRAVERSE_ESCAPE) {
						textEditor.showLabel();
						return;
					}
					// Return has no break and falls through into the Deactivate branch, so
					// pressing Return and deactivating the window commit the same way.
					if (event.detail != SWT.TRAVERSE_RETURN) {
						return;
					}
				case SWT.Deactivate:
					Label label = textEditor.getLabel();

					// A rejected entry sends no event and leaves the label as it was.
					String value = textEditor.getEditor().getText();

					if (value != null) {
						if (!validateTextEditor(textEditor)) {
							// on Return the editor stays open for correction
							if (event.type == SWT.Deactivate) {
								textEditor.showLabel();
							}
							return;
						}

						// The label shows "-" for empty, "0" or "-" entries, and otherwise shows
						// the typed number without its unit.
						if (isDefaultValue(value)) {
							label.setText(DEFAULT_VALUE);
						} else {
							label.setText(value);
						}

						// The label is updated first; the change is then reported so the model can
						// store the value with "px" added.
						setBoxModelValue(location, value);
					} else {
						label.setText(DEFAULT_VALUE);
					}

					textEditor.showLabel();
					break;
				// Losing focus only hides the field; whatever was typed is neither checked nor
				// reported.
				case SWT.FocusOut:
					textEditor.showLabel();
					break;
				}
			}
		};
	}

	/**
	 * Treats empty text, "0" and "-" as no value; a null argument throws, so callers pass non-null
	 * text.
	 */
	private boolean isDefaultValue(String value) {
		if (value.isEmpty() || value.equals("0") || value.equals(DEFAULT_VALUE)) {
			return true;
		}
		return false;
	}

	/**
	 * Stretches this control to the right edge of its parent, on top of the layout data from
	 * StyleMethod.
	 */
	protected FormData getControlLayoutData() {
		FormData layoutData = super.getControlLayoutData();
		layoutData.right = new FormAttachment(100, 0);
		return layoutData;
	}
	
	/**
	 * Accepts only an optional leading digit or minus followed by digits that also differ from
	 * what the label already shows.
	 */
	private boolean validateTextEditor(TextEditor textEditor) {
		String labelText = textEditor.getLabel().getText();
		String editorText = textEditor.getEditor().getText();

		if (editorText == null) {
			return false;
		}

		// For example "12", "-5", "-" and "" pass, while "1-2", "5-" and "a" fail; the text limit
		// keeps every entry to at most three characters.
		if (!editorText.matches("^[0-9-]?+[0-9]*$")) {
			return false;
		}

		// An unchanged entry counts as invalid, so opening the field and pressing Return without
		// edits reports nothing and keeps the field open.
		if (editorText.equals(labelText)) {
			return false;
		}

		return true;
	}
	
	/**
	 * Pairs a label and a text field in the same parent at the same spot, with only one visible at
	 * a time.
	 */
	public class TextEditor {
		private Composite parent;
		private Label label;
		private Text editor;

		public TextEditor(Composite parent, String text, int textSize) {
			this.parent = parent;

			// Both widgets are children of the box composite, so the box's FormLayout places them
			// using the data set by the set...Position methods.
			label = new Label(this.parent, SWT.CENTER | SWT.SHADOW_OUT);
			editor = new Text(this.parent, SWT.CENTER | SWT.BORDER);

			label.setText(text);
			editor.setTextLimit(textSize);

			label.addMouseTrackListener(new MouseTrackListener() {
				public void mouseHover(MouseEvent e) {

				}

				public void mouseExit(MouseEvent e) {
					label.setBackground(null);
				}

				// Entering the label highlights both the label and its box; leaving clears only
				// the label's own background, and the box is cleared by the box's own exit
				// listener.
				public void mouseEnter(MouseEvent e) {
					label.setBackground(SELECTED_COLOR);
					if (!parent.getBackground().equals(SELECTED_COLOR)) {
						parent.setBackground(SELECTED_COLOR);
					}

				}
			});
		}

		/**
		 * Switches back to display mode; the label text is not changed here, so callers set it
		 * first when committing.
		 */
		public void showLabel() {
			label.setVisible(true);
			editor.setVisible(false);
		}

		/**
		 * Switches to edit mode, starting with the current label text fully selected so typing
		 * replaces it, and focuses the field so FocusOut and Traverse reach the editor listener.
		 */
		public void showEditor() {
			label.setVisible(false);
			editor.setVisible(true);
			editor.setText(label.getText());
			editor.setBackground(WHITE_COLOR);
			editor.selectAll();
			editor.setFocus();
		}

		public Composite getParent() {
			return parent;
		}

		public Label getLabel() {
			return label;
		}

		public Text getEditor() {
			return editor;
		}

		/**
		 * Skips a missing or disposed label, so late updates after disposal do nothing.
		 */
		public void setLabel(String value) {
			if (label == null || label.isDisposed()) {
				return;
			}
			label.setText(value);
		}

		/**
		 * Centres a 30 pixel wide label 6 pixels below the top edge, with a 40 pixel wide field
		 * over it.
		 */
		public void setTopPosition() {
			FormData labelLayoutData = new FormData();
			labelLayoutData.left = new FormAttachment(50, -15);
			labelLayoutData.top = new FormAttachment(0, 6);
			labelLayoutData.right = new FormAttachment(50, 15);
			labelLayoutData.bottom = new FormAttachment(0, 24);
			label.setLayoutData(labelLayoutData);

			FormData editorLayoutData = new FormData();
			editorLayoutData.left = new FormAttachment(50, -20);
			editorLayoutData.top = new FormAttachment(0, 4);
			editorLayoutData.right = new FormAttachment(50, 20);
			labelLayoutData.bottom = new FormAttachment(0, 24);
			editor.setLayoutData(editorLayoutData);
		}

		/**
		 * Places a 21 pixel wide label 3 pixels in from the right edge, vertically centred and 20
		 * pixels tall, with a 35 pixel field flush right.
		 */
		public void setRightPosition() {
			FormData labelLayoutData = new FormData();
			labelLayoutData.left = new FormAttachment(100, -24);
			labelLayoutData.top = new FormAttachment(50, -10);
			labelLayoutData.right = new FormAttachment(100, -3);
			labelLayoutData.bottom = new FormAttachment(50, 10);
			label.setLayoutData(labelLayoutData);

			FormData editorLayoutData = new FormData();
			editorLayoutData.left = new FormAttachment(100, -35);
			editorLayoutData.top = new FormAttachment(50, -10);
			editorLayoutData.right = new FormAttachment(100, 0);
			editorLayoutData.bottom = new FormAttachment(50, 10);
			editor.setLayoutData(editorLayoutData);
		}

		/**
		 * Mirrors the top placement at the bottom: label and field both run from 23 to 3 pixels
		 * above the bottom edge.
		 */
		public void setBottomPosition() {
			FormData labelLayoutData = new FormData();
			labelLayoutData.left = new FormAttachment(50, -15);
			labelLayoutData.top = new FormAttachment(100, -23);
			labelLayoutData.right = new FormAttachment(50, 15);
			labelLayoutData.bottom = new FormAttachment(100, -3);
			label.setLayoutData(labelLayoutData);

			FormData editorLayoutData = new FormData();
			editorLayoutData.left = new FormAttachment(50, -20);
			editorLayoutData.top = new FormAttachment(100, -23);
			editorLayoutData.right = new FormAttachment(50, 20);
			editorLayoutData.bottom = new FormAttachment(100, -3);
			editor.setLayoutData(editorLayoutData);
		}

		/**
		 * Mirrors the right placement on the left side: label from 3 to 24 pixels, field from 0 to
		 * 35 pixels.
		 */
		public void setLeftPosition() {
			FormData labelLayoutData = new FormData();
			labelLayoutData.left = new FormAttachment(0, 3);
			labelLayoutData.top = new FormAttachment(50, -10);
			labelLayoutData.right = new FormAttachment(0, 24);
			labelLayoutData.bottom = new FormAttachment(50, 10);
			label.setLayoutData(labelLayoutData);

			FormData editorLayoutData = new FormData();
			editorLayoutData.left = new FormAttachment(0, 0);
			editorLayoutData.top = new FormAttachment(50, -10);
			editorLayoutData.right = new FormAttachment(0, 35);
			editorLayoutData.bottom = new FormAttachment(50, 10);
			editor.setLayoutData(editorLayoutData);
		}

		/**
		 * Centres a 22 pixel label on the quarter mark for the width entry; the height entry uses
		 * the three-quarter mark.
		 */
		public void setWidthPosition() {
			FormData labelLayoutData = new FormData();
			labelLayoutData.left = new FormAttachment(25, -11);
			labelLayoutData.top = new FormAttachment(0, 3);
			labelLayoutData.right = new FormAttachment(25, 11);
			labelLayoutData.bottom = new FormAttachment(0, 23);
			label.setLayoutData(labelLayoutData);

			FormData editorLayoutData = new FormData();
			editorLayoutData.left = new FormAttachment(25, -20);
			editorLayoutData.top = new FormAttachment(0, 0);
			editorLayoutData.right = new FormAttachment(25, 15);
			editor.setLayoutData(editorLayoutData);
		}

		public void setHeightPosition() {
			FormData labelLayoutData = new FormData();
			labelLayoutData.left = new FormAttachment(75, -11);
			labelLayoutData.top = new FormAttachment(0, 3);
			labelLayoutData.right = new FormAttachment(75, 11);
			labelLayoutData.bottom = new FormAttachment(0, 23);
			label.setLayoutData(labelLayoutData);

			FormData editorLayoutData = new FormData();
			editorLayoutData.left = new FormAttachment(75, -15);
			editorLayoutData.top = new FormAttachment(0, 0);
			editorLayoutData.right = new FormAttachment(75, 20);
			editor.setLayoutData(editorLayoutData);
		}

		public void setLabelListener(MouseListener mouseListener) {
			label.addMouseListener(mouseListener);
		}

		/**
		 * The same listener receives all three event types and tells them apart by event.type.
		 */
		public void setEditorListener(Listener listener) {
			editor.addListener(SWT.FocusOut, listener);
			editor.addListener(SWT.Traverse, listener);
			editor.addListener(SWT.Deactivate, listener);
		}
	}

	/**
	 * Each constant names one editable value and picks the CSS property that setBoxModelValue
	 * reports for it.
	 */
	public enum BoxModelPosition {
		POSITION_TOP, POSITION_RIGHT, POSITION_BOTTOM, POSITION_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM, MARGIN_LEFT, BORDER_TOP, BORDER_RIGHT, BORDER_BOTTOM, BORDER_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM, PADDING_LEFT, CONTENT_WIDTH, CONTENT_HEIGHT
	};

}
