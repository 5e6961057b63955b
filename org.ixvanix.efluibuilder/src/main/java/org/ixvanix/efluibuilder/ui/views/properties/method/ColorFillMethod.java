/*
 * Provides a property editor for a fill colour. It has a small swatch, an arrow button that opens
 * a modal colour-selector shell, and a Fill check box that writes either the chosen colour or an
 * empty string as the property value. Two colours are shared state: the one being edited
 * (currentRGB, userAlpha) and the committed one (previousRGB, prevUserAlpha). refreshValue and the
 * dialog's Cancel and close copy the committed colour into the edited one, while Ok does the
 * reverse just before closing. Inside the dialog, clicks on the saturation-brightness field, the
 * hue strip and the alpha strip rebuild the edited colour, which is mirrored into a preview label,
 * the swatch and an editable rgba() text. Colour text is classified by checkValidation and
 * converted between "#RRGGBB", "rgb(...)" and "rgba(...)" by the change* helpers, which return
 * null for text they cannot use.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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

/**
 * Colour values travel as text, and alpha lives only inside the editor: every setValue call here
 * writes "", hex text as typed, or a six-digit hex string.
 */
public class ColorFillMethod extends Method {

	/**
	 * The user-colour grid has ten columns: MAX_LIST_COUNT - 1 = 9 stored colours with their slot
	 * labels, plus the "+" button in the last cell.
	 */
	private final int MAX_LIST_COUNT = 10;
	/**
	 * Light grey used as the committed colour whenever the property value cannot be parsed, for
	 * instance when it is empty.
	 */
	private final Color DEFAULT_COLOR = new Color(null, 0xef, 0xef, 0xef);
	private final int MARGIN = 20;

	/**
	 * Colours added with "+", oldest first, at most nine entries; each keeps the image size of its
	 * slot.
	 */
	private List<UserColorData> userColorDataList;
	/**
	 * Slot labels of the open dialog, index for index with userColorDataList; rebuilt on every
	 * opening and set to null when the dialog closes.
	 */
	private List<Label> userColorViewList;
	/**
	 * Swatch beside the arrow button, painted with the edited colour and alpha.
	 */
	private Label selectedColor;
	/**
	 * While unchecked, refreshValue ignores incoming values and Ok writes nothing.
	 */
	private Button check;
	private Label currentColor;
	private Label previousColor;
	private Text userView;
	/**
	 * Hue, saturation and brightness picked in the dialog. Saturation and brightness stay 0 until
	 * the field is clicked, which the hue and alpha listeners take to mean no field point was
	 * chosen yet.
	 */
	private float userHue;
	private float userSaturation;
	private float userBrightness;
	/**
	 * Alpha of the edited colour, 0 transparent to 255 opaque.
	 */
	private int userAlpha;
	/**
	 * Direct 24-bit palette; set in createControl and needed by every image the dialog builds.
	 */
	private PaletteData palette;
	private Label saturationBrightness;
	/**
	 * Pixels of the saturation-brightness field, kept so the hue listener can repaint them for a
	 * new hue.
	 */
	private ImageData saturationBrightnessData;
	/**
	 * Edited colour; null until a value is loaded by createControl or refreshValue.
	 */
	private RGB currentRGB;
	/**
	 * Committed colour, restored by Cancel, by closing the shell and by clicking the previous
	 * label.
	 */
	private RGB previousRGB;
	private int prevUserAlpha;

	/**
	 * NONE covers null, empty text and any text whose prefix, length or part count does not match.
	 */
	public enum ColorType {
		NONE, HEX, RGB, RGBA,
	}

	public ColorFillMethod(Composite parent, int style, MethodType type, String methodName, String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
	}

	@Override
	public void refreshValue(String property, String value) {
		// With Fill unchecked the property carries no colour, so the editor keeps showing its own.
		if (!check.getSelection()) {
			return;
		}

		Control control = getControl();
		if (control == null || control.isDisposed()) {
			return;
		}

		// Null is handled like empty text, which setPreviousColor turns into DEFAULT_COLOR.
		if (value == null) value = "";

		super.refreshValue(property, value);

		// The incoming value becomes both the committed and the edited colour. Text that cannot be
		// parsed, such as "", gives opaque DEFAULT_COLOR.
		setPreviousColor(value);
		resetCurrentColor();

		selectedColor.redraw();
		control.redraw();
	}

	@Override
	protected Control createControl() {
		Composite box = new Composite(this, SWT.NONE);
		box.setLayout(new FormLayout());

		// Masks put red in the low byte, green in the middle byte and blue in the high byte.
		palette = new PaletteData(0xff, 0xff00, 0xff0000);

		// Without a value, currentRGB stays null, so the swatch paints nothing and toggling Fill
		// writes nothing until a colour is chosen.
		if (getValue() != null && !getValue().isEmpty()) {
			setPreviousColor(getValue());
			resetCurrentColor();
		}

		/* Selected color */
		selectedColor = new Label(box, SWT.BORDER);
		// 15x15 swatch at the top left, 2 pixels down.
		FormData formData = new FormData(15, 15);
		formData.left = new FormAttachment(0, 0);
		formData.top = new FormAttachment(0, 2);
		selectedColor.setLayoutData(formData);
		PaintListener selectedColorPaintListener = createSelectedColorPaintListener();
		selectedColor.addPaintListener(selectedColorPaintListener);

		/* Color selector */
		Button dialog = new Button(box, SWT.ARROW | SWT.DOWN);
		formData = new FormData();
		formData.left = new FormAttachment(selectedColor, 3);
		formData.top = new FormAttachment(0, 2);
		dialog.setLayoutData(formData);

		/* Fill check */
		check = new Button(box, SWT.CHECK);
		check.setText("Fill");
		// Fill starts checked, so refreshValue accepts values from its first call.
		check.setSelection(true);
		formData = new FormData();
		formData.left = new FormAttachment(dialog, 3);
		formData.top = new FormAttachment(0, 2);
		check.setLayoutData(formData);

		dialog.addListener(SWT.Selection, createDialogListener(this));
		check.addListener(SWT.Selection, createFillListener(this));

		// Created here rather than in the dialog listener, so added colours survive closing and
		// reopening the selector.
		userColorDataList = new ArrayList<UserColorData>(MAX_LIST_COUNT - 1);

		return box;
	}

	private PaintListener createSelectedColorPaintListener() {
		return new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// Nothing is painted until a colour is loaded. The fill uses the edited alpha, so
				// a partly transparent colour blends with what is underneath.
				if (currentRGB != null) {
					e.gc.setBackground(new Color(e.display, currentRGB.red, currentRGB.green, currentRGB.blue));
					e.gc.setAlpha(userAlpha);
					e.gc.fillRectangle(selectedColor.getLocation().x,
							selectedColor.getLocation().y - 2,
							selectedColor.getSize().x,
							selectedColor.getSize().y);
				}
			}
		};
	}

	/* Color selector dialog listener */
	private Listener createDialogListener(final Method target) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				ImageData hueData;
				ImageData aData;
				// Each opening starts opaque with hue 360 and saturation and brightness 0.
				// currentRGB keeps the committed colour until a field is clicked.
				userAlpha = 255;
				userHue = 360;
				userSaturation = 0;
				userBrightness = 0;
				userColorViewList = new ArrayList<Label>(MAX_LIST_COUNT - 1);

				/* Saturation-Brightness */
				saturationBrightnessData = new ImageData(255, 255, 24, palette);
				float s = 0;
				float b = 1;
				for (int x = 0; x < saturationBrightnessData.width; x++) {
					b = 1;
					for (int y = 0; y < saturationBrightnessData.height; y++) {
						int pixel = palette.getPixel(new RGB(360, s, b));
						saturationBrightnessData.setPixel(x, y, pixel);
						b -= 1.0f / saturationBrightnessData.height;
					}
					s += 1.0f / saturationBrightnessData.width;
				}

				/* Hue */
				hueData = new ImageData(MARGIN, 255, 24, palette);
				float h = 360;
				for (int y = 0; y < hueData.height; y++) {
					for (int x = 0; x < hueData.width; x++) {
						RGB rgb = new RGB(h, 1, 1);
						int pixel = palette.getPixel(rgb);
						hueData.setPixel(x, y, pixel);
					}
					h -= (360.0f / hueData.height);
				}

				/* Alpha */
				aData = new ImageData(MARGIN, 255, 24, palette);
				byte[] alphaData = new byte[aData.width * aData.height];
				for (int y = 0; y < aData.height; y++) {
					byte[] scanLine = new byte[aData.width];

					for (int x = 0; x < aData.width; x++) {
						/* Set alpha */
						byte alpha;
						alpha = (byte) (255 * y / aData.height);
						scanLine[x] = alpha;

						RGB rgb = new RGB(1, 1, 1);
						aData.setPixel(x, y, palette.getPixel(rgb));
					}

					// Copies the row into the flat alpha array at offset y*width, one alpha byte
					// per pixel.
					System.arraycopy(scanLine, 0, alphaData, y * aData.width, aData.width);
				}
				aData.alphaData = alphaData;

				Image saturationBrightnessImage = new Image(getDisplay(), saturationBrightnessData);
				Image hueImage = new Image(getDisplay(), hueData);
				Image alphaImage = new Image(getDisplay(), aData);

				/* Shell for dialog */
				final Shell shell = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				shell.setLayout(new FillLayout());
				shell.setText("Color selector");
				shell.addShellListener(new ShellListener() {

					@Override
					public void shellIconified(ShellEvent event) {
					}

					@Override
					public void shellDeiconified(ShellEvent event) {
					}

					@Override
					public void shellDeactivated(ShellEvent event) {
					}

					@Override
					public void shellClosed(ShellEvent event) {
						// Any close, including Ok's shell.close, sets the edited colour back to
						// the committed one, so Ok commits first.
						resetCurrentColor();
						selectedColor.redraw();
						userColorViewList = null;
					}

					@Override
					public void shellActivated(ShellEvent event) {
					}
				});

				Composite box = new Composite(shell, SWT.NONE);
				box.setLayout(new FormLayout());

				/* Current color */
				currentColor = new Label(box, SWT.BORDER | SWT.CENTER);
				FormData formData = new FormData();
				// Percent attachments: the preview spans 16 to 28 percent of the height and runs
				// from MARGIN to 15 percent of the width. The previous label sits to its right up
				// to 25 percent.
				formData.top = new FormAttachment(16, 0);
				formData.left = new FormAttachment(0, MARGIN);
				formData.bottom = new FormAttachment(28, 0);
				formData.right = new FormAttachment(15, 0);
				currentColor.setLayoutData(formData);

				/* Previous color */
				previousColor = new Label(box, SWT.BORDER | SWT.CENTER);
				formData = new FormData();
				formData.top = new FormAttachment(16, 0);
				formData.left = new FormAttachment(currentColor, 0);
				formData.bottom = new FormAttachment(28, 0);
				formData.right = new FormAttachment(25, 0);
				previousColor.setLayoutData(formData);

				if (previousRGB != null) {
					// A fixed 38x72 image is used because the label is not laid out yet.
					replaceImage(previousColor, createColorImage(38, 72, previousRGB, prevUserAlpha));
				}

				// Clicking the committed colour makes it the edited colour again.
				previousColor.addListener(SWT.MouseDown, createPreviousListener(target));

				/* Recently used colors */
				Label recentlyUsedLabel = new Label(box, SWT.CENTER);
				recentlyUsedLabel.setText("Recently used colors");
				formData = new FormData();
				formData.top = new FormAttachment(0, 1 * MARGIN);
				formData.left = new FormAttachment(previousColor, 1 * MARGIN);
				formData.bottom = new FormAttachment(5, 10);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				recentlyUsedLabel.setLayoutData(formData);

				Composite usedColors01 = new Composite(box, SWT.CENTER);
				usedColors01.setLayout(new FillLayout());
				usedColors01.setLayout(new GridLayout(10, true));
				// A row of ten equal-width bordered labels.
				for (int i = 0; i < 10; i++) {
					Label recentColor = new Label(usedColors01, SWT.BORDER | SWT.CENTER);
					recentColor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				}
				formData = new FormData();
				formData.top = new FormAttachment(recentlyUsedLabel, 0);
				formData.left = new FormAttachment(previousColor, 1 * MARGIN);
				formData.bottom = new FormAttachment(15, -10);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				usedColors01.setLayoutData(formData);

				/* Colors used on this page */
				Label colorsUsedOnPage = new Label(box, SWT.CENTER);
				colorsUsedOnPage.setText("Colors used on this page");
				formData = new FormData();
				formData.top = new FormAttachment(usedColors01, 1 * MARGIN);
				formData.left = new FormAttachment(previousColor, 1 * MARGIN);
				formData.bottom = new FormAttachment(20, 0);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				colorsUsedOnPage.setLayoutData(formData);

				Composite usedColors02 = new Composite(box, SWT.CENTER);
				usedColors02.setLayout(new FillLayout());
				usedColors02.setLayout(new GridLayout(10, true));
				for (int i = 0; i < 10; i++) {
					Label usedColor = new Label(usedColors02, SWT.BORDER | SWT.CENTER);
					usedColor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				}
				formData = new FormData();
				formData.top = new FormAttachment(colorsUsedOnPage, 0);
				formData.left = new FormAttachment(previousColor, 1 * MARGIN);
				formData.bottom = new FormAttachment(25, 7);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				usedColors02.setLayoutData(formData);

				/* User selected colors */
				Label userSelectedColors = new Label(box, SWT.CENTER);
				userSelectedColors.setText("User selected colors");
				formData = new FormData();
				formData.top = new FormAttachment(usedColors02, 1 * MARGIN);
				formData.left = new FormAttachment(previousColor, 1 * MARGIN);
				formData.bottom = new FormAttachment(35, -10);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				userSelectedColors.setLayoutData(formData);

				Composite usedColors03 = new Composite(box, SWT.CENTER);
				usedColors03.setLayout(new FillLayout());
				// Ten columns hold the nine colour slots plus the "+" button.
				usedColors03.setLayout(new GridLayout(MAX_LIST_COUNT, true));
				for (int i = 0; i < MAX_LIST_COUNT - 1; i++) {
					Label userSelectedColor = new Label(usedColors03, SWT.BORDER | SWT.CENTER);
					// Slots with a stored colour are painted from its saved size, because these
					// new labels are not laid out yet. Other slots stay empty.
					if (userColorDataList.size() > 0 && i <= userColorDataList.size() - 1) {
						replaceImage(userSelectedColor, createColorImage(
								userColorDataList.get(i).getLabelWidth(),
								userColorDataList.get(i).getLabelHeight(),
								userColorDataList.get(i).getColorData().getRGBValue(),
								userColorDataList.get(i).getColorData().getAlphaValue()));
					}
					userSelectedColor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					userColorViewList.add(userSelectedColor);

					// Right after the add, the list size equals i + 1, so each listener keeps its
					// slot's 1-based position.
					final int colorViewSize = userColorViewList.size();
					userColorViewList.get(colorViewSize - 1).addListener(SWT.MouseDown, new Listener() {

						@Override
						public void handleEvent(Event event) {
							// Clicks on empty slots do nothing. A stored colour becomes the edited
							// colour and alpha, while hue, saturation and brightness stay as they
							// were.
							if (colorViewSize <= userColorDataList.size()) {
								ColorData colorData = userColorDataList.get(colorViewSize - 1).getColorData();
								userAlpha = colorData.getAlphaValue();
								currentRGB = colorData.getRGBValue();

								replaceImage(currentColor, createColorImage(currentColor, currentRGB, userAlpha));
								currentColor.redraw();
								selectedColor.redraw();

								userView.setText("rgba(" + currentRGB.red + "," + currentRGB.green + "," + currentRGB.blue + "," + String.format(Locale.ROOT, "%.02f)", userAlpha / 255f));
							}
						}
					});
				}

				final Button addButton = new Button(usedColors03, SWT.PUSH);
				addButton.setText("+");
				addButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

				addButton.addListener(SWT.MouseDown, new Listener() {

					@Override
					public void handleEvent(Event event) {
						// Nothing to keep before a colour is picked or given.
						if (currentRGB == null) {
							return;
						}
						// With all nine slots used, the oldest entry is dropped: entries 1..8 move
						// to 0..7 and the new colour goes to index 8.
						if (userColorDataList.size() >= MAX_LIST_COUNT - 1) {
							List<UserColorData> newList = new ArrayList<UserColorData>(MAX_LIST_COUNT - 1);
							for (int i = 1; i < MAX_LIST_COUNT - 1; i++) {
								newList.add(userColorDataList.get(i));
							}
							// The saved image size is the slot label's size less 2 and 3 pixels,
							// so the entry can be redrawn at that size when the dialog is
							// reopened.
							newList.add(new UserColorData(new ColorData(userAlpha, currentRGB), userColorViewList.get(userColorViewList.size() - 1).getSize().x - 2,
									userColorViewList.get(userColorViewList.size() - 1).getSize().y - 3));

							userColorDataList = newList;

							// Every slot is repainted, because every entry has moved one slot to
							// the left.
							for (int i = 0; i < MAX_LIST_COUNT - 1; i++) {
								Label label = userColorViewList.get(i);
								replaceImage(label, createColorImage(
										label,
										userColorDataList.get(i).getColorData().getRGBValue(),
										userColorDataList.get(i).getColorData().getAlphaValue()));
								label.redraw();
							}
						} else {
							// The next free slot is at index size. With three colours stored, the
							// fourth label (index 3) receives the new one.
							Label userSelectedColor = userColorViewList.get(userColorDataList.size());
							userColorDataList.add(new UserColorData(new ColorData(userAlpha, currentRGB), userSelectedColor.getSize().x - 2,
									userSelectedColor.getSize().y - 3));
							replaceImage(userSelectedColor, createColorImage(userSelectedColor, currentRGB, userAlpha));
							userSelectedColor.redraw();
						}
					}
				});

				formData = new FormData();
				formData.top = new FormAttachment(userSelectedColors, 0);
				formData.left = new FormAttachment(previousColor, 1 * MARGIN);
				formData.bottom = new FormAttachment(40, 0);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				usedColors03.setLayoutData(formData);

				/* Saturation-Brightness */
				saturationBrightness = new Label(box, SWT.CENTER);
				replaceImage(saturationBrightness, saturationBrightnessImage);

				formData = new FormData();
				formData.top = new FormAttachment(usedColors03, 1 * MARGIN);
				formData.left = new FormAttachment(0, MARGIN);
				// The three pickers share a row that ends 100 pixels above the bottom. The field
				// takes the width up to 70 percent, and the hue and alpha strips share the rest.
				formData.bottom = new FormAttachment(100, -100);
				formData.right = new FormAttachment(70, 0);
				saturationBrightness.setLayoutData(formData);
				// Saturation and brightness come from the click position.
				saturationBrightness.addListener(SWT.MouseDown, createSBListener());

				/* Hue */
				Label hue = new Label(box, SWT.CENTER);
				replaceImage(hue, hueImage);
				formData = new FormData();
				formData.top = new FormAttachment(usedColors03, 1 * MARGIN);
				formData.left = new FormAttachment(saturationBrightness, 1 * MARGIN);
				formData.bottom = new FormAttachment(100, -100);
				formData.right = new FormAttachment(100, -1 * MARGIN * 3);
				hue.setLayoutData(formData);
				hue.addListener(SWT.MouseDown, createHueListener());

				/* Alpha */
				Label alpha = new Label(box, SWT.CENTER);
				replaceImage(alpha, alphaImage);
				formData = new FormData();
				formData.top = new FormAttachment(usedColors03, 1 * MARGIN);
				formData.left = new FormAttachment(hue, 1 * MARGIN);
				formData.bottom = new FormAttachment(100, -100);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				alpha.setLayoutData(formData);
				alpha.addListener(SWT.MouseDown, createAlphaListener());

				/* Color string text */
				userView = new Text(box, SWT.LEFT | SWT.BORDER);
				formData = new FormData();
				formData.top = new FormAttachment(saturationBrightness, 1 * MARGIN);
				formData.left = new FormAttachment(0, MARGIN);
				formData.bottom = new FormAttachment(100, -60);
				formData.right = new FormAttachment(50, -10);
				userView.setLayoutData(formData);
				userView.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						switch (e.keyCode) {
						case SWT.CR:
						case SWT.KEYPAD_CR:
							// Enter parses the text; a valid colour replaces the edited colour and
							// alpha.
							ColorData userData = changeString2ColorData(userView.getText());

							if (userData != null) {
								userAlpha = userData.getAlphaValue();
								currentRGB = userData.getRGBValue();
								replaceImage(currentColor, createColorImage(currentColor, currentRGB, userAlpha));
								currentColor.redraw();
								selectedColor.redraw();
							} else {
								// Empty text is ignored without a warning.
								if (userView.getText() != null && !userView.getText().isEmpty()) {
									MessageBox dialog = new MessageBox(getShell(), SWT.OK);
									dialog.setText("Warning");
									dialog.setMessage("Invalid format !!");
									dialog.open();
								}
							}
						}
					}
				});

				/* RGBA button */
				Button rgb = new Button(box, SWT.PUSH);
				formData = new FormData();
				formData.top = new FormAttachment(saturationBrightness, 1 * MARGIN);
				formData.left = new FormAttachment(userView, 1 * MARGIN);
				formData.bottom = new FormAttachment(100, -60);
				formData.right = new FormAttachment(75, 0);
				rgb.setText("RGBA");
				rgb.setLayoutData(formData);
				// Converts the text to rgba() form.
				rgb.addListener(SWT.MouseDown, createRGBListener());

				/* Hex button */
				Button hex = new Button(box, SWT.PUSH);
				formData = new FormData();
				formData.top = new FormAttachment(saturationBrightness, 1 * MARGIN);
				formData.left = new FormAttachment(rgb, 0);
				formData.bottom = new FormAttachment(100, -60);
				formData.right = new FormAttachment(100, -1 * MARGIN);
				hex.setText("Hex");
				hex.setLayoutData(formData);
				// Converts the text to "#RRGGBB" form.
				hex.addListener(SWT.MouseDown, createHexListener());

				/* Ok button */
				Button ok = new Button(box, SWT.PUSH);
				formData = new FormData();
				formData.top = new FormAttachment(userView, 1 * MARGIN);
				formData.left = new FormAttachment(30, 0);
				formData.bottom = new FormAttachment(100, -1 * MARGIN);
				formData.right = new FormAttachment(50, -10);
				ok.setText("Ok");
				ok.setLayoutData(formData);
				ok.addListener(SWT.MouseDown, new Listener() {

					@Override
					public void handleEvent(Event event) {
						String userData = userView.getText();

						// Hex text is stored as typed when its digits parse. RGB and RGBA text is
						// turned into "#RRGGBB" with alpha dropped; out-of-range components store
						// "". Unrecognised text leaves the value untouched. The value is only
						// written while Fill is checked.
						switch (checkValidation(userData)) {
						case HEX:
							if (check.getSelection() && changeString2ColorData(userData) != null) {
								target.setValue(userData);
							}
							break;
						case RGBA:
						case RGB:
							if (check.getSelection()) {
								String colorData = changeRgbString2HexString(userData);
								if (colorData == null) {
									colorData = "";
								}
								target.setValue(colorData);
							}
							break;
						default:
							break;
						}

						// This commits the edited colour, so the resetCurrentColor run by the
						// close listener keeps it. Closing first would revert to the old committed
						// colour.
						changePreviousColor();
						userColorViewList = null;
						shell.close();
					}
				});

				/* Cancel button */
				Button cancel = new Button(box, SWT.PUSH);
				formData = new FormData();
				formData.top = new FormAttachment(userView, 1 * MARGIN);
				formData.left = new FormAttachment(50, 10);
				formData.bottom = new FormAttachment(100, -1 * MARGIN);
				formData.right = new FormAttachment(70, 0);
				cancel.setText("Cancel");
				cancel.setLayoutData(formData);
				cancel.addListener(SWT.MouseDown, new Listener() {

					@Override
					public void handleEvent(Event event) {
						// Drops the edits by restoring the committed colour before closing.
						resetCurrentColor();
						selectedColor.redraw();
						userColorViewList = null;
						shell.close();
					}
				});

				shell.pack();
				shell.open();
			}
		};
	}

	/* Fill check listener */
	private Listener createFillListener(final Method target) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				Button fillbtn = (Button) event.widget;
				// Checked writes the edited colour as lowercase "#rrggbb" with alpha dropped; for
				// example (255,128,0) gives "#ff8000". Unchecked writes "". Neither happens while
				// no colour is loaded.
				if (fillbtn.getSelection()) {
					if (currentRGB != null) {
						target.setValue(String.format("#%02x%02x%02x", currentRGB.red, currentRGB.green, currentRGB.blue));
					}
				} else {
					if (currentRGB != null) {
						target.setValue("");
					}
				}
			}
		};
	}

	/* Previous color listener */
	private Listener createPreviousListener(final Method target) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Nothing to restore before a committed colour exists. Otherwise the committed
				// colour and alpha are shown as the edited ones and in the text.
				if (previousRGB != null) {
					resetCurrentColor();
					replaceImage(currentColor, createColorImage(currentColor, currentRGB, userAlpha));
					currentColor.redraw();
					selectedColor.redraw();
					userView.setText("rgba(" + currentRGB.red + "," + currentRGB.green + "," + currentRGB.blue + "," + String.format(Locale.ROOT, "%.02f)", userAlpha / 255f));
				}
			}
		};
	}

	/* Saturation-Brightness listener */
	private Listener createSBListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Recomputed from scratch on each click. Adding 1/255 event.x times gives
				// saturation x/255, and brightness becomes 1 - y/255.
				userSaturation = 0;
				userBrightness = 1;
				for (int i = 0; i < event.x; i++) {
					userSaturation += 0.003921569f;
				}
				for (int i = 0; i < event.y; i++) {
					userBrightness = userBrightness - 0.003921569f;
				}
				// The label can be larger than the field: a click beyond it takes the field's edge.
				userSaturation = Math.min(userSaturation, 1);
				userBrightness = Math.max(userBrightness, 0);

				// Uses the hue last picked on the strip, which is 360 until the strip is clicked.
				currentRGB = new RGB(userHue, userSaturation, userBrightness);
				replaceImage(currentColor, createColorImage(currentColor, currentRGB, userAlpha));
				currentColor.redraw();
				selectedColor.redraw();
				userView.setText("rgba(" + currentRGB.red + "," + currentRGB.green + "," + currentRGB.blue + "," + String.format(Locale.ROOT, "%.02f)", userAlpha / 255f));
			}
		};
	}

	/* Hue listener */
	private Listener createHueListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				int p = 0;
				float s = 0;
				float b = 1;

				// Hue becomes 360 - y*360/255; for example y 85 gives 240.
				userHue = 360;

				for (int i = 0; i < event.y; i++) {
					userHue -= 1.4117647f;
				}
				// A click below the strip takes its last row.
				userHue = Math.max(userHue, 0);

				// The field is redrawn for the new hue with the same gradient steps as when the
				// dialog opened.
				for (int x = 0; x < saturationBrightnessData.width; x++) {
					b = 1;

					for (int y = 0; y < saturationBrightnessData.height; y++) {
						// Hue 0 is drawn as 360, which is the same red.
						if (userHue == 0) {
							p = palette.getPixel(new RGB(360, s, b));
						} else {
							p = palette.getPixel(new RGB(userHue, s, b));
						}
						saturationBrightnessData.setPixel(x, y, p);
						b -= 1.0f / saturationBrightnessData.height;
					}
					s += 1.0f / saturationBrightnessData.width;
				}

				Image saturationBrightnessImage = new Image(getDisplay(), saturationBrightnessData);
				replaceImage(saturationBrightness, saturationBrightnessImage);
				saturationBrightness.redraw();

				currentRGB = new RGB(userHue, userSaturation, userBrightness);
				// With saturation and brightness both 0 (no field point chosen), the preview and
				// swatch are not redrawn, though currentRGB and the text still change.
				if (userSaturation != 0 || userBrightness != 0) {
					replaceImage(currentColor, createColorImage(currentColor, currentRGB, userAlpha));
					currentColor.redraw();
					selectedColor.redraw();
				}
				userView.setText("rgba(" + currentRGB.red + "," + currentRGB.green + "," + currentRGB.blue + "," + String.format(Locale.ROOT, "%.02f)", userAlpha / 255f));
			}
		};
	}

	/* Alpha listener */
	private Listener createAlphaListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The strip has one row per alpha step, so event.y is taken as alpha directly,
				// with row 0 fully transparent.
				userAlpha = event.y;
				// Until a field point is chosen, only userAlpha changes.
				if (userSaturation != 0 || userBrightness != 0) {
					currentRGB = new RGB(userHue, userSaturation, userBrightness);
					replaceImage(currentColor, createColorImage(currentColor, currentRGB, userAlpha));
					currentColor.redraw();
					selectedColor.redraw();
					userView.setText("rgba(" + currentRGB.red + "," + currentRGB.green + "," + currentRGB.blue + "," + String.format(Locale.ROOT, "%.02f)", userAlpha / 255f));
				}
			}
		};
	}

	/* RGB listener */
	private Listener createRGBListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Hex text becomes rgba() text with the current alpha, and rgb or rgba text stays
				// as it is. Anything else warns and clears the text.
				String rgb = userView.getText();
				if (rgb != null) {
					rgb = changeHexString2RgbString(rgb);
					if (rgb != null) {
						userView.setText(rgb);
					} else {
						MessageBox dialog = new MessageBox(getShell(), SWT.OK);
						dialog.setText("Warning");
						dialog.setMessage("Invalid format or value !!");
						dialog.open();
						userView.setText("");
					}
				}
			}
		};
	}

	/* HEX listener */
	private Listener createHexListener() {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				// rgb or rgba text becomes "#RRGGBB" and hex text stays as it is. Anything else,
				// including out-of-range components, warns and clears the text.
				String hex = userView.getText();
				if (hex != null) {
					hex = changeRgbString2HexString(hex);
					if (hex != null) {
						userView.setText(hex);
					} else {
						MessageBox dialog = new MessageBox(getShell(), SWT.OK);
						dialog.setText("Warning");
						dialog.setMessage("Invalid format or value !!");
						dialog.open();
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
			label.addListener(SWT.Dispose, new Listener() {

				@Override
				public void handleEvent(Event event) {
					((Label) event.widget).getImage().dispose();
				}
			});
		}
	}

	/**
	 * Builds a single-colour image of the label's current size with uniform alpha, so it is called
	 * only once the dialog is laid out.
	 */
	private Image createColorImage(Label label, RGB rgb, int userAlpha) {
		int pixel = palette.getPixel(rgb);

		Point labelSize = label.getSize();
		ImageData userImageData = new ImageData(labelSize.x, labelSize.y, 24, palette);

		byte[] imageAlphaData = new byte[labelSize.x * labelSize.y];
		for (int y = 0; y < labelSize.y; y++) {
			byte[] scanLine = new byte[labelSize.x];

			for (int x = 0; x < labelSize.x; x++) {
				/* Set alpha */
				byte alpha;
				// The cast keeps the low 8 bits: 255 becomes -1, which is read as 0xFF, fully
				// opaque.
				alpha = (byte) userAlpha;
				scanLine[x] = alpha;

				userImageData.setPixel(x, y, pixel);
			}
			System.arraycopy(scanLine, 0, imageAlphaData, y * labelSize.x, labelSize.x);
		}
		userImageData.alphaData = imageAlphaData;

		return new Image(getDisplay(), userImageData);
	}

	/**
	 * Same image as above at an explicit size, for labels not yet laid out.
	 */
	private Image createColorImage(int width, int height, RGB rgb, int userAlpha) {
		int pixel = palette.getPixel(rgb);

		ImageData userImageData = new ImageData(width, height, 24, palette);
		byte[] imageAlphaData = new byte[width * height];
		for (int y = 0; y < height; y++) {
			byte[] scanLine = new byte[width];

			for (int x = 0; x < width; x++) {
				/* Set alpha */
				byte alpha;
				alpha = (byte) userAlpha;
				scanLine[x] = alpha;

				userImageData.setPixel(x, y, pixel);
			}
			System.arraycopy(scanLine, 0, imageAlphaData, y * width, width);
		}
		userImageData.alphaData = imageAlphaData;

		return new Image(getDisplay(), userImageData);
	}

	/**
	 * Hex text is returned unchanged, with its case kept. Used by the Hex button and by Ok.
	 */
	private String changeRgbString2HexString(String rgb) {
		String hex = null;

		switch (checkValidation(rgb)) {
		case HEX:
			hex = rgb;
			break;
		case RGB: {
			// Drops "rgb(" and the last character, so "rgb(255,0,16)" becomes "#FF0010". Any
			// component outside 0..255, or no number, makes the result null.
			String[] rgbs = rgb.substring(4, rgb.length() - 1).split(",");
			hex = "#";
			for (int i = 0; i < rgbs.length; i++) {
				int p = 0;
				try {
					p = Integer.parseInt(rgbs[i].trim());
				} catch (NumberFormatException e) {
					return null;
				}
				if (p > 255 || p < 0) {
					hex = null;
					break;
				}
				hex += String.format("%02X", p);
			}
			break;
		}
		case RGBA: {
			// Drops "rgba(" and the last character and converts only the first three parts.
			// "rgba(0,128,255,0.50)" becomes "#0080FF".
			String[] rgbs = rgb.substring(5, rgb.length() - 1).split(",");
			hex = "#";
			for (int i = 0; i < rgbs.length - 1; i++) {
				int p = 0;
				try {
					p = Integer.parseInt(rgbs[i].trim());
				} catch (NumberFormatException e) {
					return null;
				}
				if (p > 255 || p < 0) {
					hex = null;
					break;
				}
				hex += String.format("%02X", p);
			}
			break;
		}
		default:
			break;
		}
		return hex;
	}

	/**
	 * Hex text becomes rgba() text using the field userAlpha: "#FF8000" with alpha 255 gives
	 * "rgba(255,128,0,1.00)". Locale.ROOT keeps the decimal point a dot. rgb and rgba text is
	 * returned unchanged, so "rgb(1,2,3)" gains no alpha.
	 */
	private String changeHexString2RgbString(String hex) {
		String rgb = null;

		switch (checkValidation(hex)) {
		case HEX: {
			String hexvalue = hex.substring(1);
			String[] hexParts = new String[3];

			int p = 0;
			rgb = "rgba(";

			for (int j = 0; j < 3; j++) {
				hexParts[j] = hexvalue.substring(j * 2, j * 2 + 2);
				try {
					// Any non-hex digit pair makes the result null.
					p = Integer.parseInt(hexParts[j], 16);
				} catch (NumberFormatException e) {
					return null;
				}
				rgb += String.format("%d,", p);
			}
			rgb += String.format(Locale.ROOT, "%.02f)", userAlpha / 255f);

			break;
		}
		case RGB:
		case RGBA:
			rgb = hex;
			break;
		default:
			break;
		}
		return rgb;
	}

	private ColorType checkValidation(String value) {
		if (value == null || value.isEmpty()) {
			return ColorType.NONE;
		}

		// "rgba" is tested before "rgb", because every rgba text also starts with "rgb". Prefixes
		// are compared in lower case, so "RGB(1,2,3)" matches too.
		String checkIds[] = new String[] { "#", "rgba", "rgb" };

		if (value.toLowerCase().startsWith(checkIds[0])) {
			// Only the length is checked here; the parsers check the digits later. "#12345" and
			// "#1234567" give NONE.
			if (value.length() != 7) {
				return ColorType.NONE;
			}
			return ColorType.HEX;
		} else if (value.toLowerCase().startsWith(checkIds[1])) {
			// Text shorter than "rgba()" has no parts to split.
			if (value.length() < 6 || value.substring(5, value.length() - 1).split(",").length != 4) {
				return ColorType.NONE;
			}
			return ColorType.RGBA;
		} else if (value.toLowerCase().startsWith(checkIds[2])) {
			// Drops "rgb(" and the last character before counting parts: "rgb(10,20,30)" gives
			// three parts. split drops trailing empty strings, so "rgb(1,2,)" has two parts and
			// gives NONE.
			if (value.length() < 5 || value.substring(4, value.length() - 1).split(",").length != 3) {
				return ColorType.NONE;
			}
			return ColorType.RGB;
		} else {
			return ColorType.NONE;
		}
	}

	private ColorData changeString2ColorData(String userString) {
		ColorData userData = null;
		RGB rgb = null;
		String[] rgbs;
		// This local shadows the field, so parsing never changes the dialog's alpha. Hex and rgb
		// text always get opaque 255.
		int userAlpha = 255;

		switch (checkValidation(userString)) {
		case HEX:
			try {
				// Integer.valueOf throws NumberFormatException for non-hex digits, a subclass of
				// the caught exception, so the method returns null.
				rgb = new RGB(Integer.valueOf(userString.substring(1, 3), 16).intValue(),
						Integer.valueOf(userString.substring(3, 5), 16).intValue(),
						Integer.valueOf(userString.substring(5, 7), 16).intValue());
				userData = new ColorData(userAlpha, rgb);
			} catch (IllegalArgumentException e) {
				userData = null;
			}
			break;
		case RGB: {
			rgbs = userString.substring(4, userString.length() - 1).split(",");
			try {
				// Bad numbers or components outside 0..255 give null, as in the RGBA case.
				rgb = new RGB(Integer.parseInt(rgbs[0].trim()), Integer.parseInt(rgbs[1].trim()), Integer.parseInt(rgbs[2].trim()));
				userData = new ColorData(userAlpha, rgb);
			} catch (IllegalArgumentException e) {
				userData = null;
			}
			break;
		}
		case RGBA: {
			rgbs = userString.substring(5, userString.length() - 1).split(",");
			// Components outside 0..255 make the SWT RGB constructor throw
			// IllegalArgumentException, and a part that is no number throws
			// NumberFormatException, a subclass. Both are caught here, so the method returns null.
			try {
				if (rgbs.length == 4) {
					// The alpha fraction is scaled and truncated: 0.5 * 255 = 127.5 becomes 127.
					userAlpha = (int) (Float.parseFloat(rgbs[3].trim()) * 255);
				}
				rgb = new RGB(Integer.parseInt(rgbs[0].trim()), Integer.parseInt(rgbs[1].trim()), Integer.parseInt(rgbs[2].trim()));
				userData = new ColorData(userAlpha, rgb);
			} catch (IllegalArgumentException e) {
				userData = null;
			}
			break;
		}
		default:
			break;
		}
		return userData;
	}

	private void setPreviousColor(String userString) {
		// A null result, for example from "", commits opaque DEFAULT_COLOR.
		ColorData userData = changeString2ColorData(userString);

		if (userData != null) {
			prevUserAlpha = userData.getAlphaValue();
			previousRGB = userData.getRGBValue();
		} else {
			prevUserAlpha = 255;
			previousRGB = new RGB(DEFAULT_COLOR.getRed(), DEFAULT_COLOR.getGreen(), DEFAULT_COLOR.getBlue());
		}
	}

	private void resetCurrentColor() {
		// Makes the committed colour the edited one. Used by refreshValue, createControl, Cancel,
		// the close listener and the previous label.
		currentRGB = previousRGB;
		userAlpha = prevUserAlpha;
	}

	private void changePreviousColor() {
		// Commits the edited colour; Ok is the only caller.
		previousRGB = currentRGB;
		prevUserAlpha = userAlpha;
	}
}
