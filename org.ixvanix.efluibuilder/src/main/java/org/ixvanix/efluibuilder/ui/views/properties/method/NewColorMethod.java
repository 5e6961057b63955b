/*
 * Edits a colour property. A small swatch shows the current colour, a click on it opens a
 * browser-based picker, and the arrow button beside it opens a modal dialog with a
 * saturation/brightness field, hue and alpha strips, a text field and rows of colour cells. Two
 * colours live in shared fields, each with an alpha: the previous one, parsed from the property
 * value, and the current one being edited. refreshValue and Cancel copy previous into current,
 * while Ok writes the text field's colour as the value and copies current into previous. Picks in
 * the dialog set currentRGB and userAlpha, repaint the current-colour label and the swatch, and
 * write an "rgba(r,g,b,a)" string into the text field. Colours stored with "+" outlive the dialog,
 * but its widgets are rebuilt on every opening.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.common.ui.dialog.ColorPickerDialog;
import org.ixvanix.common.util.BrowserWrapper;

public class NewColorMethod extends Method {
	// Global variables
	private final int MAX_LIST_COUNT = 10;
	/**
	 * Grey (239,239,239), used as the previous colour whenever the property value does not parse
	 * as a colour.
	 */
	private final Color DEFAULT_COLOR = new Color(null, 239, 239, 239);
	private final int MARGIN = 20;
	/**
	 * Colours stored with "+", oldest first, never more than MAX_LIST_COUNT - 1. Created once in
	 * createControl, so they survive closing and reopening the dialog.
	 */
	private List<UserColorData> userColorDataList;
	/**
	 * The 9 user-colour cells of the dialog that is open now. Rebuilt on each opening and set to
	 * null when the dialog closes.
	 */
	private List<Label> userColorViewList;
	private Label selectedColor, currentColor, previousColor;
	private Text userView;
	/**
	 * HSB picked in the dialog: hue in 0..360, saturation and brightness in 0..1, the ranges of
	 * the float RGB constructor. Reset each time the dialog opens.
	 */
	private float userHue, userSaturation, userBrightness;
	/**
	 * Alpha of the current colour, 0 (transparent) to 255 (opaque); also written to the text as a
	 * fraction with two decimals.
	 */
	private int userAlpha;
	/**
	 * Shared by every image and every getPixel call, so pixel values and images agree on channel
	 * order.
	 */
	private PaletteData palette;
	private Label saturationBrightness;
	/**
	 * Kept as a field so the hue listener can redraw the same 255 x 255 field with a new hue.
	 */
	private ImageData saturationBrightnessData;
	/**
	 * currentRGB is the colour being edited and previousRGB the last committed one. Both stay null
	 * until a value has been parsed.
	 */
	private RGB currentRGB, previousRGB;
	private int prevUserAlpha;

	public NewColorMethod(Composite parent, int style, MethodType methodType,
			String methodName, String defaultValue, String fileFilterPath,
			boolean isSupportedInPreview) {
		super(parent, style, methodType, methodName, defaultValue, fileFilterPath,
				isSupportedInPreview);
	}

	@Override
	public void refreshValue(String propertyName, String propertyValue) {
		Control control = getControl();
		if (control == null || control.isDisposed()) {
			return;
		}
		// A null value becomes empty. Empty text does not parse, so the previous colour falls back
		// to the grey default.
		String value = propertyValue;
		if (value == null) {
			value = "";
		}
		super.refreshValue(propertyName, value);
		// Previous must be set first: resetCurrentColor only copies previous into current.
		setPreviousColor(value);
		resetCurrentColor();
		selectedColor.redraw();
		control.redraw();
	}

	@Override
	protected Control createControl() {
		Composite newComp = new Composite(this, SWT.NONE);
		newComp.setLayout(new FormLayout());
		// Direct palette with red in the low byte and blue in the high byte, used with 24-bit
		// image data.
		palette = new PaletteData(0xFF, 0xFF00, 0xFF0000);
		// Initializing previousColor
		if (getValue() != null && !getValue().isEmpty()) {
			setPreviousColor(getValue());
			resetCurrentColor();
		}
		// make basic view
		selectedColor = new Label(newComp, SWT.BORDER);
		FormData selectedColorData = new FormData(15, 15);
		selectedColorData.left = new FormAttachment(0, 0);
		selectedColorData.top = new FormAttachment(0, 2);
		selectedColor.setLayoutData(selectedColorData);
		selectedColor.addPaintListener(createSelectedColorPaintListener());

		// Releasing the mouse on the swatch opens the browser picker; press and double click do
		// nothing.
		selectedColor.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				// Closes a picker that is still open, so there is never more than one at a time.
				if (colorDialog != null && !colorDialog.isDisposed()) {
					colorDialog.close();
					colorDialog = null;
				}
				// Borderless, always-on-top popup, positioned from the swatch's location and
				// height.
				colorDialog = new Shell(getShell(), SWT.ON_TOP | SWT.NO_TRIM);
				colorDialog.setLayout(new FillLayout());
				Point location = selectedColor.getLocation();
				Point size = selectedColor.getSize();
				Point shellPoint = selectedColor.toDisplay(location.x,
						location.y + size.y);

				colorDialog.setLocation(shellPoint);

				colorDialog.setSize(COLOR_DIALOG_WIDTH, COLOR_DIALOG_HEIGHT);
				Browser browser = ColorPickerDialog.createBrowser(colorDialog);

				browserWrapper = new BrowserWrapper(browser);
				StringBuilder sb = new StringBuilder();
				sb.append(ColorPickerDialog.getColorPickerURL());

				// The current value is appended unchanged, so the page starts from the colour
				// already set.
				sb.append("?color=" + getValue());

				String url = sb.toString();
				browserWrapper.setText("");
				browserWrapper.setUrl(url);

				// Registers the function the page calls back with the chosen colour; see
				// ColorFunction.
				new ColorFunction(browserWrapper.getBrowser());

				colorDialog.open();
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// do nothing
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// do nothing
			}
		});

		Button dialogButton = new Button(newComp, SWT.ARROW | SWT.DOWN);
		FormData choiceBTData = new FormData();
		choiceBTData.left = new FormAttachment(selectedColor, 3);
		choiceBTData.top = new FormAttachment(0, 2);
		dialogButton.setLayoutData(choiceBTData);
		// The arrow opens the modal colour selector; Ok writes into this editor through the passed
		// target.
		dialogButton.addListener(SWT.Selection, createDialogListener(this));
		// The stored list stays at MAX_LIST_COUNT - 1 entries at most; the "+" handler keeps that
		// bound.
		userColorDataList = new ArrayList<UserColorData>(MAX_LIST_COUNT - 1);
		return newComp;
	}

	private PaintListener createSelectedColorPaintListener() {
		return new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// Nothing is drawn until a colour exists. The gc alpha makes a partly transparent
				// colour look lighter on the swatch.
				if (currentRGB != null) {
					e.gc.setBackground(new Color(e.display, currentRGB.red,
							currentRGB.green, currentRGB.blue));
					e.gc.setAlpha(userAlpha);
					e.gc.fillRectangle(selectedColor.getLocation().x,
							selectedColor.getLocation().y - 2, selectedColor
									.getSize().x, selectedColor.getSize().y);
				}
			}
		};
	}

	private Listener createDialogListener(final Method target) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Initializing variables
				userAlpha = 255;
				userHue = 360f;
				userSaturation = 0f;
				userBrightness = 0f;
				final int DEFAULT_LABEL_SIZE = 20;
				userColorViewList = new ArrayList<Label>(MAX_LIST_COUNT - 1);

				float saturationValue = 0f;
				float brightnessValue = 1f;
				// Saturation grows with x and brightness falls with y, 1/255 per pixel, at hue
				// 360. For example, column 51, row 102 holds saturation about 0.2 and brightness
				// about 0.6, the same mapping createSBListener uses for clicks.
				saturationBrightnessData = new ImageData(255, 255, 24, palette);
				int newSaturationBrightnessValue = 0;

				// Saturation & Brightness
				for (int x = 0; x < saturationBrightnessData.width; x++) {
					// Brightness restarts at 1 for every column, so row 0 is always the brightest.
					brightnessValue = 1f;
					for (int y = 0; y < saturationBrightnessData.height; y++) {
						newSaturationBrightnessValue = palette
								.getPixel(new RGB(360, saturationValue,
										brightnessValue));
						saturationBrightnessData.setPixel(x, y,
								newSaturationBrightnessValue);
						brightnessValue -= 1f
								/ saturationBrightnessData.height;
					}
					saturationValue += 1f / saturationBrightnessData.width;
				}

				// Hue
				final ImageData hueData = new ImageData(DEFAULT_LABEL_SIZE,
						255, 24, palette);
				float hueValue = 360f;
				int newHue = 0;
				for (int y = 0; y < hueData.height; y++) {
					for (int x = 0; x < hueData.width; x++) {
						newHue = palette.getPixel(new RGB(hueValue, 1f, 1f));
						hueData.setPixel(x, y, newHue);
					}
					hueValue -= 360f / hueData.height;
				}

				// Alpha
				final ImageData alphaData = new ImageData(DEFAULT_LABEL_SIZE,
						255, 24, palette);
				// alphaData holds one byte per pixel, row by row, so row y fills width bytes
				// starting at y * width.
				byte[] pixels = new byte[alphaData.width * alphaData.height];
				byte[] copy = null;
				for (int y = 0; y < alphaData.height; y++) {
					copy = new byte[alphaData.width];
					for (int x = 0; x < alphaData.width; x++) {
						copy[x] = (byte) (255 * y / alphaData.height);
						alphaData
								.setPixel(x, y, palette.getPixel(new RGB(1, 1,
										1)));
					}
					System.arraycopy(copy, 0, pixels, y * alphaData.width,
							alphaData.width);
				}
				alphaData.alphaData = pixels;

				// Setting composite data
				final Image hueImage = new Image(getDisplay(), hueData);

				final Image saturationAndBrightness = new Image(getDisplay(),
						saturationBrightnessData);
				final Image alphaImage = new Image(getDisplay(), alphaData);
				final Shell shell = new Shell(getShell(), SWT.DIALOG_TRIM
						| SWT.APPLICATION_MODAL);
				shell.setLayout(new FillLayout());
				shell.setText("Color selector");
				// Closing the dialog through its window trim drops the edit: current goes back to
				// previous.
				shell.addShellListener(new ShellListener() {

					@Override
					public void shellActivated(ShellEvent e) {
						// Do nothing
					}

					@Override
					public void shellClosed(ShellEvent e) {
						// If shell closed, user's selected color will be
						// dropped.
						resetCurrentColor();
						selectedColor.redraw();
						userColorViewList = null;
					}

					@Override
					public void shellDeactivated(ShellEvent e) {
						// Do nothing
					}

					@Override
					public void shellDeiconified(ShellEvent e) {
						// Do nothing
					}

					@Override
					public void shellIconified(ShellEvent e) {
						// Do nothing
					}

				});
				Composite composite = new Composite(shell, SWT.NONE);
				composite.setLayout(new FormLayout());

				// Current Color (new color)
				currentColor = new Label(composite, SWT.CENTER | SWT.BORDER);
				FormData formData = new FormData();
				formData.top = new FormAttachment(16, 0);
				formData.left = new FormAttachment(0, MARGIN);
				formData.bottom = new FormAttachment(28, 0);
				formData.right = new FormAttachment(15, 0);
				currentColor.setLayoutData(formData);
				// Previous Color (old color)
				previousColor = new Label(composite, SWT.CENTER | SWT.BORDER);
				formData = new FormData();
				formData.top = new FormAttachment(16, 0);
				formData.left = new FormAttachment(currentColor, 0);
				formData.bottom = new FormAttachment(28, 0);
				formData.right = new FormAttachment(25, 0);
				previousColor.setLayoutData(formData);
				// A fixed size is used because a label that has just been created has not been
				// laid out and has no size yet.
				if (previousRGB != null) {
					replaceImage(previousColor, createColorImage(38, 72,
									previousRGB, prevUserAlpha));
				}
				// A click on the previous colour makes it the current colour again.
				previousColor.addListener(SWT.MouseDown,
						createPreviousListener(target));
				// Label for recently used colors
				Label selectColorLabel = new Label(composite, SWT.CENTER);
				selectColorLabel.setText("Recently used colors");
				formData = new FormData();
				formData.top = new FormAttachment(0, MARGIN);
				formData.left = new FormAttachment(previousColor, MARGIN);
				formData.bottom = new FormAttachment(5, 10);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				selectColorLabel.setLayoutData(formData);
				// Recently used colors
				Composite selectColorComp = new Composite(composite, SWT.CENTER);
				selectColorComp.setLayout(new FillLayout());
				GridLayout gridLayout = new GridLayout(MAX_LIST_COUNT, true);
				selectColorComp.setLayout(gridLayout);
				// Empty color cells
				for (int i = 0; i < MAX_LIST_COUNT; i++) {
					Label selectColorLabelGrid = new Label(selectColorComp,
							SWT.CENTER | SWT.BORDER);
					GridData gridData = new GridData(GridData.FILL_BOTH);
					selectColorLabelGrid.setLayoutData(gridData);
				}
				formData = new FormData();
				formData.top = new FormAttachment(selectColorLabel, 0);
				formData.left = new FormAttachment(previousColor, MARGIN);
				formData.bottom = new FormAttachment(15, -10);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				selectColorComp.setLayoutData(formData);

				// Label for colors used on this page
				Label selectedColorLabel = new Label(composite, SWT.CENTER);
				selectedColorLabel.setText("Colors used on this page");
				formData = new FormData();
				formData.top = new FormAttachment(selectColorComp, MARGIN);
				formData.left = new FormAttachment(previousColor, MARGIN);
				formData.bottom = new FormAttachment(20, 0);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				selectedColorLabel.setLayoutData(formData);
				// Colors used on this page
				Composite selectedColorComp = new Composite(composite,
						SWT.CENTER);
				selectedColorComp.setLayout(new FillLayout());
				gridLayout = new GridLayout(MAX_LIST_COUNT, true);
				selectedColorComp.setLayout(gridLayout);
				// Empty color cells
				for (int i = 0; i < MAX_LIST_COUNT; i++) {
					Label selectedColorLabelGrid = new Label(selectedColorComp,
							SWT.CENTER | SWT.BORDER);
					GridData gridData = new GridData(GridData.FILL_BOTH);
					selectedColorLabelGrid.setLayoutData(gridData);
				}
				formData = new FormData();
				formData.top = new FormAttachment(selectedColorLabel, 0);
				formData.left = new FormAttachment(previousColor, MARGIN);
				formData.bottom = new FormAttachment(25, 7);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				selectedColorComp.setLayoutData(formData);
				// Label for user selected colors
				Label myColorLabel = new Label(composite, SWT.CENTER);
				myColorLabel.setText("User selected colors");
				formData = new FormData();
				formData.top = new FormAttachment(selectedColorComp, MARGIN);
				formData.left = new FormAttachment(previousColor, MARGIN);
				formData.bottom = new FormAttachment(35, -10);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				myColorLabel.setLayoutData(formData);
				// User selected colors
				final Composite myColorComp = new Composite(composite,
						SWT.CENTER);
				myColorComp.setLayout(new FillLayout());
				gridLayout = new GridLayout(MAX_LIST_COUNT, true);
				myColorComp.setLayout(gridLayout);
				// Fill the cells with the stored user colors
				for (int i = 0; i < MAX_LIST_COUNT - 1; i++) {
					final Label myColorLabelGrid = new Label(myColorComp,
							SWT.CENTER | SWT.BORDER);
					// Uses the size saved with each entry, since the new cells have no size before
					// layout.
					if (userColorDataList.size() > 0
							&& i <= userColorDataList.size() - 1) {
						replaceImage(myColorLabelGrid, createColorImage(
								userColorDataList.get(i).getLabelWidth(),
								userColorDataList.get(i).getLabelHeight(),
								userColorDataList.get(i).getColorData()
										.getRGBValue(),
								userColorDataList.get(i).getColorData()
										.getAlphaValue()));
					}
					GridData gridData = new GridData(GridData.FILL_BOTH);
					myColorLabelGrid.setLayoutData(gridData);
					userColorViewList.add(myColorLabelGrid);
					// colorViewSize is this cell's 1-based position, fixed per cell. A click loads
					// the colour only once that many entries exist; for example, the third cell
					// works once three colours are stored.
					final int colorViewSize = userColorViewList.size();
					userColorViewList.get(colorViewSize - 1).addListener(
							SWT.MouseDown, new Listener() {

								@Override
								public void handleEvent(Event event) {
									if (colorViewSize <= userColorDataList
											.size()) {
										ColorData data = userColorDataList.get(
												colorViewSize - 1)
												.getColorData();
										userAlpha = data.getAlphaValue();
										currentRGB = data.getRGBValue();
										replaceImage(currentColor, createColorImage(
												currentColor, currentRGB,
												userAlpha));
										// currentRGB selected
										currentColor.redraw();
										selectedColor.redraw();
										// With colour (255,0,16) and alpha 128 this writes
										// "rgba(255,0,16,0.50)", since 128 / 255 rounds to 0.50.
										userView.setText(new StringBuilder("rgba(")
												.append(currentRGB.red).append(",")
												.append(currentRGB.green)
												.append(",")
												.append(currentRGB.blue)
												.append(",")
												.append(String.format(Locale.ROOT, "%.02f)",
														userAlpha / 255f))
												.toString());
									}
								}
							});
				}
				Button plusButton = new Button(myColorComp, SWT.PUSH);
				plusButton.setText("+");
				GridData gridData = new GridData(GridData.FILL_BOTH);
				plusButton.setLayoutData(gridData);
				plusButton.addListener(SWT.MouseDown, new Listener() {

					@Override
					public void handleEvent(Event event) {
						List<UserColorData> newList;
						Label userColorView;
						// Nothing to keep before a colour is picked or given.
						if (currentRGB == null) {
							return;
						}
						// When the list is full, the oldest entry is dropped, the others move one
						// place left and the new colour goes last; for example, A..I plus J gives
						// B..J. All 9 cells are repainted to follow the shift.
						if (userColorDataList.size() >= MAX_LIST_COUNT - 1) {
							newList = new ArrayList<UserColorData>(
									MAX_LIST_COUNT - 1);
							for (int i = 1; i < MAX_LIST_COUNT - 1; i++) {
								newList.add(userColorDataList.get(i));
							}
							// The cell size, reduced by 2 and 3, is saved with the colour and used
							// to draw it when the dialog reopens.
							newList.add(new UserColorData(new ColorData(
									userAlpha, currentRGB), userColorViewList
									.get(userColorViewList.size() - 1)
									.getSize().x - 2, userColorViewList.get(
									userColorViewList.size() - 1).getSize().y - 3));
							userColorDataList = newList;
							for (int i = 0; i < MAX_LIST_COUNT - 1; i++) {
								userColorView = userColorViewList.get(i);
								replaceImage(userColorView, createColorImage(userColorView,
										userColorDataList.get(i).getColorData()
												.getRGBValue(), userColorDataList.get(i)
												.getColorData().getAlphaValue()));
								userColorView.redraw();
							}
							return;
						}
						// The next free cell has the index equal to the number of stored colours.
						userColorView = userColorViewList
								.get(userColorDataList.size());
						userColorDataList.add(new UserColorData(new ColorData(
								userAlpha, currentRGB), userColorView.getSize().x - 2, userColorView
								.getSize().y - 3));
						replaceImage(userColorView, createColorImage(userColorView, currentRGB,
								userAlpha));
						userColorView.redraw();
					}
				});
				// Layout for user selected colors
				FormData userColorFormData = new FormData();
				userColorFormData.top = new FormAttachment(myColorLabel, 0);
				userColorFormData.left = new FormAttachment(previousColor,
						MARGIN);
				userColorFormData.bottom = new FormAttachment(40, 0);
				userColorFormData.right = new FormAttachment(100, -1 * MARGIN);
				myColorComp.setLayoutData(userColorFormData);

				// Label for Selected Saturation & Brightness
				saturationBrightness = new Label(composite,
						SWT.CENTER);
				replaceImage(saturationBrightness, saturationAndBrightness);
				FormData saturationBrightnessFormData = new FormData();
				saturationBrightnessFormData.top = new FormAttachment(
						myColorComp, MARGIN);
				saturationBrightnessFormData.left = new FormAttachment(0,
						MARGIN);
				saturationBrightnessFormData.bottom = new FormAttachment(100,
						-100);
				saturationBrightnessFormData.right = new FormAttachment(70, 0);
				saturationBrightness.setLayoutData(saturationBrightnessFormData);
				// See createSBListener for how click positions map to saturation and brightness.
				saturationBrightness.addListener(SWT.MouseDown,
						createSBListener());

				// Label for Selected Hue
				final Label hueColor = new Label(composite, SWT.CENTER);
				replaceImage(hueColor, hueImage);
				FormData hueFormData = new FormData();
				hueFormData.top = new FormAttachment(myColorComp, MARGIN);
				hueFormData.left = new FormAttachment(saturationBrightness,
						MARGIN);
				hueFormData.bottom = new FormAttachment(100, -100);
				hueFormData.right = new FormAttachment(100, -60);
				hueColor.setLayoutData(hueFormData);
				hueColor.addListener(SWT.MouseDown, createHueListener());

				// Label for Alpha
				Label alpha = new Label(composite, SWT.CENTER);
				replaceImage(alpha, alphaImage);
				FormData alphaFormData = new FormData();
				alphaFormData.top = new FormAttachment(myColorComp, MARGIN);
				alphaFormData.left = new FormAttachment(hueColor, MARGIN);
				alphaFormData.bottom = new FormAttachment(100, -100);
				alphaFormData.right = new FormAttachment(100, -1 * MARGIN);
				alpha.setLayoutData(alphaFormData);
				alpha.addListener(SWT.MouseDown, createAlphaListener());

				// Text (user view)
				userView = new Text(composite, SWT.LEFT | SWT.BORDER);
				FormData userViewFormData = new FormData();
				userViewFormData.top = new FormAttachment(
						saturationBrightness, MARGIN);
				userViewFormData.left = new FormAttachment(0, MARGIN);
				userViewFormData.bottom = new FormAttachment(100, -60);
				userViewFormData.right = new FormAttachment(50, -10);
				userView.setLayoutData(userViewFormData);
				// Enter parses the typed text and, if valid, makes it the current colour.
				userView.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
							ColorData tempData = changeString2ColorData(userView
									.getText());
							if (tempData != null) {
								// if user input is valid, we'll convert it.
								userAlpha = tempData.getAlphaValue();
								currentRGB = tempData.getRGBValue();
								replaceImage(currentColor, createColorImage(
										currentColor, currentRGB, userAlpha));
								currentColor.redraw();
								selectedColor.redraw();
							} else {
								// Enter on an empty field does nothing; only non-empty text that
								// does not parse brings up the warning.
								if (userView.getText() != null
										&& !userView.getText().isEmpty()) {
									// input invalid !!
									MessageBox messageBox = new MessageBox(
											getShell(), SWT.OK);
									messageBox.setText("Warning");
									messageBox
											.setMessage("Invalid format !!");
									messageBox.open();
								}
							}
						}
					}
				});
				// RGBA button
				Button rgbaButton = new Button(composite, SWT.PUSH);
				FormData rgbaButtonFormData = new FormData();
				rgbaButtonFormData.top = new FormAttachment(
						saturationBrightness, MARGIN);
				rgbaButtonFormData.left = new FormAttachment(userView, MARGIN);
				rgbaButtonFormData.bottom = new FormAttachment(100, -60);
				rgbaButtonFormData.right = new FormAttachment(75, 0);
				rgbaButton.setText("RGBA");
				rgbaButton.setLayoutData(rgbaButtonFormData);
				// RGBA converts hex text to rgba form, taking alpha from the dialog's current
				// alpha.
				rgbaButton.addListener(SWT.MouseDown, createRGBListener());

				// Hex button
				Button hexButton = new Button(composite, SWT.PUSH);
				FormData hexButtonFormData = new FormData();
				hexButtonFormData.top = new FormAttachment(saturationBrightness,
						MARGIN);
				hexButtonFormData.left = new FormAttachment(rgbaButton, 0);
				hexButtonFormData.bottom = new FormAttachment(100, -60);
				hexButtonFormData.right = new FormAttachment(100, -1 * MARGIN);
				hexButton.setText("Hex");
				hexButton.setLayoutData(hexButtonFormData);
				// Hex converts rgb or rgba text to "#RRGGBB"; the alpha part is dropped.
				hexButton.addListener(SWT.MouseDown, createHexListener());
				// OK button
				Button okButton = new Button(composite, SWT.PUSH);
				FormData okButtonFormData = new FormData();
				okButtonFormData.top = new FormAttachment(userView, MARGIN);
				okButtonFormData.left = new FormAttachment(30, 0);
				okButtonFormData.bottom = new FormAttachment(100, -1 * MARGIN);
				okButtonFormData.right = new FormAttachment(50, -10);
				okButton.setText("Ok");
				okButton.setLayoutData(okButtonFormData);
				okButton.addListener(SWT.MouseDown, new Listener() {

					@Override
					public void handleEvent(Event event) {
						// RGB and RGBA text is stored as hex, hex text as typed. Other text stores
						// nothing, but previous is still updated below.
						String currentValue = userView.getText();
						switch (checkValidation(currentValue)) {
						case RGB:
						case RGBA:
							// A component that does not parse or lies outside 0..255 stores an
							// empty value.
							String tempValue = changeRgbString2HexString(currentValue);
							if (tempValue == null) {
								tempValue = "";
							}
							target.setValue(tempValue);
							break;
						case HEX:
							// Hex text whose digits do not parse is no colour.
							if (changeString2ColorData(currentValue) != null) {
								target.setValue(currentValue);
							}
							break;
						default:
							break;
						}
						// This has to run before close: closing fires shellClosed, which copies
						// previous into current, so previous must already hold the chosen colour
						// or the pick would be lost.
						changePreviousColor();
						userColorViewList = null;
						shell.close();
					}
				});
				// Cancel button
				Button cancelButton = new Button(composite, SWT.PUSH);
				FormData cancelButtonFormData = new FormData();
				cancelButtonFormData.top = new FormAttachment(userView, MARGIN);
				cancelButtonFormData.left = new FormAttachment(50, 10);
				cancelButtonFormData
						.bottom = new FormAttachment(100, -1 * MARGIN);
				cancelButtonFormData.right = new FormAttachment(70, 0);
				cancelButton.setText("Cancel");
				cancelButton.setLayoutData(cancelButtonFormData);
				cancelButton.addListener(SWT.MouseDown, new Listener() {

					@Override
					public void handleEvent(Event event) {
						// If press the cancel button, user's selected color
						// will be dropped.
						resetCurrentColor();
						selectedColor.redraw();
						userColorViewList = null;
						shell.close();
					}
				});
				// pack sizes the shell from the form layout before it opens.
				shell.pack();
				shell.open();
			}
		};
	}

	/**
	 * Makes the previous colour current again and updates the current-colour label, the swatch and
	 * the text. Does nothing while there is no previous colour.
	 */
	private Listener createPreviousListener(final Method method) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				if (previousRGB != null) {
					resetCurrentColor();
					replaceImage(currentColor, createColorImage(currentColor,
							currentRGB, userAlpha));
					currentColor.redraw();
					selectedColor.redraw();
					userView.setText(new StringBuilder("rgba(")
							.append(currentRGB.red).append(",")
							.append(currentRGB.green).append(",")
							.append(currentRGB.blue).append(",")
							.append(String.format(Locale.ROOT, "%.02f)", userAlpha / 255f))
							.toString());
				}
			}
		};
	}
	
	private Listener createSBListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The values are rebuilt from the click every time, not adjusted from the last
				// pick.
				userSaturation = 0f;
				userBrightness = 1f;
				// This maps the click position onto the field drawn above. Each pixel adds 1/255,
				// so x = 255 gives saturation of about 1 and y = 255 gives brightness of about 0.
				// Both values are kept in 0..1, the range the RGB constructor accepts.
				for (int i = 0; i < event.x; i++) {
					userSaturation += 1f / 255f;
				}
				for (int i = 0; i < event.y; i++) {
					userBrightness -= 1f / 255f;
				}
				// The label can be larger than the image: a click beyond it takes the image's edge.
				userSaturation = Math.min(userSaturation, 1f);
				userBrightness = Math.max(userBrightness, 0f);
				// Uses the hue of the last hue click, or 360 if there was none since the dialog
				// opened.
				currentRGB = new RGB(userHue, userSaturation, userBrightness);
				replaceImage(currentColor, createColorImage(currentColor, currentRGB,
						userAlpha));
				currentColor.redraw();
				selectedColor.redraw();
				userView.setText(new StringBuilder("rgba(")
				.append(currentRGB.red).append(",")
				.append(currentRGB.green).append(",")
				.append(currentRGB.blue).append(",")
				.append(String.format(Locale.ROOT, "%.02f)", userAlpha / 255f))
				.toString());
			}
		};
	}

	private Listener createHueListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Hue is 360 minus 360/255 per pixel down the strip; for example, a click at y =
				// 51 gives 360 - 72 = 288.
				userHue = 360f;
				for (int i = 0; i < event.y; i++) {
					userHue -= 360f / 255f;
				}
				// A click below the strip takes its last row.
				userHue = Math.max(userHue, 0f);
				float saturationValue = 0f;
				float brightnessValue = 1f;
				int newSaturationBrightnessValue = 0;
				// Redraws the saturation/brightness field with the new hue, using the same layout
				// as when the dialog opened.
				for (int i = 0; i < saturationBrightnessData.width; i++) {
					brightnessValue = 1f;
					for (int j = 0; j < saturationBrightnessData.height; j++) {
						// A hue of 0 is drawn as 360, which is the same point on the colour wheel.
						if (userHue == 0f) {
							newSaturationBrightnessValue = palette
									.getPixel(new RGB(360, saturationValue,
											brightnessValue));
						} else {
							newSaturationBrightnessValue = palette
									.getPixel(new RGB(userHue, saturationValue,
											brightnessValue));
						}
						saturationBrightnessData.setPixel(i, j,
								newSaturationBrightnessValue);
						brightnessValue -= 1f
								/ saturationBrightnessData.height;
					}
					saturationValue += 1f / saturationBrightnessData.width;
				}
				// replaceImage disposes the field image it replaces.
				replaceImage(saturationBrightness, new Image(getDisplay(),
						saturationBrightnessData));
				saturationBrightness.redraw();
				// Keeps the last saturation and brightness, so only the hue of the current colour
				// changes.
				currentRGB = new RGB(userHue, userSaturation, userBrightness);
				// While both are still 0, as right after opening, the colour is black whatever the
				// hue. The label and swatch are then not repainted, though the text is.
				if (userSaturation != 0.0 || userBrightness != 0.0) {
					replaceImage(currentColor, createColorImage(currentColor,
							currentRGB, userAlpha));
					currentColor.redraw();
					selectedColor.redraw();
				}
				userView.setText(new StringBuilder("rgba(")
				.append(currentRGB.red).append(",")
				.append(currentRGB.green).append(",")
				.append(currentRGB.blue).append(",")
				.append(String.format(Locale.ROOT, "%.02f)", userAlpha / 255f))
				.toString());
			}
		};
	}

	private Listener createAlphaListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The click row is the alpha, matching the strip where row y has alpha y; for
				// example, y = 128 gives 128, written as 0.50.
				userAlpha = event.y;
				// Until a saturation/brightness pick has been made, the alpha is only stored and
				// takes effect with the next pick.
				if (userSaturation != 0.0 || userBrightness != 0.0) {
					currentRGB = new RGB(userHue, userSaturation, userBrightness);
					replaceImage(currentColor, createColorImage(currentColor,
							currentRGB, userAlpha));
					currentColor.redraw();
					selectedColor.redraw();
					userView.setText(new StringBuilder("rgba(")
					.append(currentRGB.red).append(",")
					.append(currentRGB.green).append(",")
					.append(currentRGB.blue).append(",")
					.append(String.format(Locale.ROOT, "%.02f)", userAlpha / 255f))
					.toString());
				}
			}
		};
	}

	private Listener createRGBListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				String tempValue = userView.getText();
				if (tempValue != null) {
					// Hex text becomes rgba; rgb and rgba text comes back unchanged. Anything else
					// returns null and clears the field after the warning.
					tempValue = changeHexString2RgbString(tempValue);
					if (tempValue != null) {
						userView.setText(tempValue);
					} else {
						// input invalid !!
						MessageBox messageBox = new MessageBox(getShell(),
								SWT.OK);
						messageBox.setText("Warning");
						messageBox.setMessage("Invalid format or value !!");
						messageBox.open();
						userView.setText("");
					}
				}
			}
		};
	}

	private Listener createHexListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				String tempValue = userView.getText();
				if (tempValue != null) {
					// rgb or rgba text becomes "#RRGGBB", and hex text is kept. Anything else
					// returns null and clears the field after the warning.
					tempValue = changeRgbString2HexString(tempValue);
					if (tempValue != null) {
						userView.setText(tempValue);
					} else {
						// input invalid !!
						MessageBox messageBox = new MessageBox(getShell(),
								SWT.OK);
						messageBox.setText("Warning");
						messageBox.setMessage("Invalid format or value !!");
						messageBox.open();
						userView.setText("");
					}
				}
			}
		};
	}

	/**
	 * Shows the image on a label of the color selector and disposes the image it replaces; the
	 * last one is disposed with the label.
	 */
	private void replaceImage(Label label, Image image) {
		Image old = label.getImage();
		label.setImage(image);
		if (old != null) {
			old.dispose();
		} else {
			// The dispose listener is added only the first time a label gets an image, so each
			// label has one.
			label.addListener(SWT.Dispose, new Listener() {

				@Override
				public void handleEvent(Event event) {
					((Label) event.widget).getImage().dispose();
				}
			});
		}
	}

	/**
	 * Solid image the size of the label, with the same alpha on every pixel. The label must
	 * already be laid out.
	 */
	private Image createColorImage(Label selectColorLabel, RGB rgb, int alpha) {
		int pixelColor = palette.getPixel(rgb);
		Point point = selectColorLabel.getSize();
		ImageData colorData = new ImageData(point.x, point.y, 24, palette);
		byte[] pixels = new byte[point.x * point.y];
		byte[] copy = null;
		for (int y = 0; y < point.y; y++) {
			copy = new byte[point.x];
			for (int x = 0; x < point.x; x++) {
				copy[x] = (byte) alpha;
				colorData.setPixel(x, y, pixelColor);
			}
			System.arraycopy(copy, 0, pixels, y * point.x, point.x);
		}
		colorData.alphaData = pixels;
		return new Image(getDisplay(), colorData);
	}

	/**
	 * Same as the label variant but with an explicit size, for labels not yet laid out.
	 */
	private Image createColorImage(int width, int height, RGB rgb,
			int alpha) {
		int pixelColor = palette.getPixel(rgb);
		ImageData colorData = new ImageData(width, height, 24, palette);
		byte[] pixels = new byte[width * height];
		byte[] copy = null;
		for (int y = 0; y < height; y++) {
			copy = new byte[width];
			for (int x = 0; x < width; x++) {
				copy[x] = (byte) alpha;
				colorData.setPixel(x, y, pixelColor);
			}
			System.arraycopy(copy, 0, pixels, y * width, width);
		}
		colorData.alphaData = pixels;
		return new Image(getDisplay(), colorData);
	}

	/**
	 * Returns hex text unchanged, converts rgb and rgba text to "#RRGGBB", and returns null for
	 * anything checkValidation does not recognise.
	 */
	private String changeRgbString2HexString(String value) {
		String str = null;
		switch (checkValidation(value)) {
		case HEX:
			str = value;
			break;
		case RGB:
			// Strips "rgb(" and the closing character. Each component becomes two uppercase hex
			// digits, so "rgb(255, 0, 16)" gives "#FF0010". A component outside 0..255, or no
			// number, returns null.
			String[] values = value.substring(4, value.length() - 1).split(",");
			int newValue = 0;
			str = "#";
			for (int i = 0; i < values.length; i++) {
				try {
					newValue = Integer.parseInt(values[i].trim());
				} catch (NumberFormatException e) {
					// invalid value
					return null;
				}
				if (newValue <= 255 && newValue >= 0) {
					str += String.format("%02X", newValue);
				} else {
					// invalid value
					return null;
				}
			}
			break;
		case RGBA:
			// For rgba only the first three parts are converted and the alpha is dropped; for
			// example, "rgba(255,0,16,0.5)" gives "#FF0010".
			values = value.substring(5, value.length() - 1).split(",");
			str = "#";
			for (int i = 0; i < values.length - 1; i++) {
				try {
					newValue = Integer.parseInt(values[i].trim());
				} catch (NumberFormatException e) {
					// invalid value
					return null;
				}
				if (newValue <= 255 && newValue >= 0) {
					str += String.format("%02X", newValue);
				} else {
					// invalid value
					return null;
				}
			}
			break;
		}
		return str;
	}

	/**
	 * Turns "#RRGGBB" into rgba text, returns rgb or rgba text unchanged, and returns null
	 * otherwise. For example, "#FF0010" with userAlpha 255 gives "rgba(255,0,16,1.00)".
	 */
	private String changeHexString2RgbString(String value) {
		String str = null;
		switch (checkValidation(value)) {
		case HEX:
			int newRgbColor;
			String[] hexColorEach = new String[3];
			String hexColor;
			hexColor = value.substring(1);
			StringBuilder rgbColor = new StringBuilder("rgba(");
			for (int i = 0; i < 3; i++) {
				// Takes the digits in pairs after "#": 0-2 red, 2-4 green, 4-6 blue. Pairs that
				// are not hex return null.
				hexColorEach[i] = hexColor.substring(i * 2, (i * 2 + 2));
				try {
					newRgbColor = Integer.parseInt(hexColorEach[i], 16);
					rgbColor.append(String.format("%d,", newRgbColor));
				} catch (NumberFormatException e) {
					// invalid value
					return null;
				}
			}
			// The alpha is not read from the hex text but taken from the dialog's current alpha.
			rgbColor.append(String.format(Locale.ROOT, "%.02f)", userAlpha / 255f));
			str = rgbColor.toString();
			break;
		case RGB:
		case RGBA:
			str = value;
			break;
		}
		return str;
	}

	public enum ColorType {
		NONE, HEX, RGB, RGBA
	}

	/**
	 * Classifies by prefix, ignoring case, and by shape only. Hex needs seven characters, and its
	 * digits are not checked here.
	 */
	private ColorType checkValidation(String value) {
		if (value == null || value.isEmpty()) {
			return ColorType.NONE;
		}

		String[] validationArray = { "#", "rgba", "rgb" };
		// "rgba" must be tested before "rgb", because every rgba text also starts with "rgb".
		// Because of the else-if chain, "rgba(1,2,3)" is NONE and never RGB.
		if (value.toLowerCase().startsWith(validationArray[0])) {
			if (value.length() == 7) {
				return ColorType.HEX;
			}
		} else if (value.toLowerCase().startsWith(validationArray[1])) {
			// substring(5, length - 1) strips "rgba(" and the last character, which is assumed to
			// be ")". The remainder must split into exactly four comma-separated parts; the part
			// count is all that is checked. Text shorter than "rgba()" has no parts.
			if (value.length() >= 6 && value.substring(5, value.length() - 1).split(",").length == 4) {
				return ColorType.RGBA;
			}
		} else if (value.toLowerCase().startsWith(validationArray[2])) {
			// String.split drops trailing empty parts, so "rgb(1,2,)" yields two parts and is
			// NONE. The same holds for rgba.
			if (value.length() >= 5 && value.substring(4, value.length() - 1).split(",").length == 3) {
				return ColorType.RGB;
			}
		}
		return ColorType.NONE;
	}
	
	/**
	 * Parses text into a colour with alpha, or returns null when the text is not recognised or
	 * does not parse. Hex and rgb text get alpha 255.
	 */
	private ColorData changeString2ColorData(String value) {
		ColorData newColorData = null;
		switch (checkValidation(value)) {
		case HEX:
			try {
				newColorData = new ColorData(255, new RGB(Integer.valueOf(
						value.substring(1, 3), 16), Integer.valueOf(value
						.substring(3, 5), 16), Integer.valueOf(value
						.substring(5, 7), 16)));
			} catch (IllegalArgumentException e) {
			}
			break;
		case RGB:
			String[] newValues = value.substring(4, value.length() - 1).split(
					",");
			try {
				newColorData = new ColorData(255, new RGB(Integer
						.parseInt(newValues[0].trim()), Integer
						.parseInt(newValues[1].trim()), Integer
						.parseInt(newValues[2].trim())));
			} catch (IllegalArgumentException e) {
			}
			break;
		case RGBA:
			newValues = value.substring(5, value.length() - 1).split(",");
			int alpha = 255;
			try {
				if(newValues.length == 4) {
					// The fraction is scaled and truncated, so 0.5 gives 127 and 1.0 gives 255. A
					// fraction that is no number leaves the result null, as a component does.
					alpha = (int) (Float.parseFloat(newValues[3].trim()) * 255);
				}
				newColorData = new ColorData(alpha,
						new RGB(Integer.parseInt(newValues[0].trim()), Integer
								.parseInt(newValues[1].trim()), Integer
								.parseInt(newValues[2].trim())));
			} catch (IllegalArgumentException e) {
			}
			break;
		default:
			break;
		}
		return newColorData;
	}
	
	/**
	 * Size of the browser picker popup.
	 */
	private static int COLOR_DIALOG_WIDTH = 360;
	private static int COLOR_DIALOG_HEIGHT = 180;
	/**
	 * The browser popup opened from the swatch; replaced on each click.
	 */
	private Shell colorDialog;
	BrowserWrapper browserWrapper;

	/**
	 * Text that does not parse gives the grey default with full opacity, so previous is never null
	 * after this call.
	 */
	private void setPreviousColor(String value) {
		ColorData previousData = changeString2ColorData(value);
		if (previousData != null) {
			prevUserAlpha = previousData.getAlphaValue();
			previousRGB = previousData.getRGBValue();
		} else {
			prevUserAlpha = 255;
			previousRGB = new RGB(DEFAULT_COLOR.getRed(),
					DEFAULT_COLOR.getGreen(), DEFAULT_COLOR.getBlue());
		}
	}
	
	/**
	 * Makes the last committed colour the one being edited; called on refresh, Cancel and close.
	 */
	private void resetCurrentColor() {
		currentRGB = previousRGB;
		userAlpha = prevUserAlpha;
	}
	
	/**
	 * Commits the edited colour; Ok calls this before closing the dialog.
	 */
	private void changePreviousColor() {
		previousRGB = currentRGB;
		prevUserAlpha = userAlpha;
	}
	
	/**
	 * Exposes theJavaFunc_getColor to the picker page. The page passes the colour as a string,
	 * which gets a "#" prefix and goes to modifyValue.
	 */
	class ColorFunction extends BrowserFunction {
		ColorFunction(Browser browser) {
			super(browser, "theJavaFunc_getColor");
		}

		public Object function(Object[] arguments) {
			// Calls with no argument or a non-string first argument are ignored; the page always
			// receives null.
			if ((arguments.length > 0) && (arguments[0] instanceof String)) {
				String color = (String) arguments[0];
				modifyValue("#" + color);
			}
			return null;
		}
	}
}
