/*
 * Edits several named colors at once, one row per descriptor, whose value is the color name. Each
 * row holds a name label, a swatch canvas and a reset canvas. Colors live in currentColorMap (name
 * to hex), which PartUtil.getPartColors fills from the "colors" property and
 * PartUtil.convertColorMapToPropertyValue writes back as a whole. Clicking a swatch records it in
 * colorButton, seeds currentRGB and opens the inherited color dialog; setCurrentRGB stores a
 * chosen hex under that swatch's name. The constructor builds the rows and then attaches
 * listeners, and dispose removes those listeners before closing the dialog.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ixvanix.common.util.SWTUtil;
import org.ixvanix.efluibuilder.model.descriptors.ConstantDescriptor;
import org.ixvanix.efluibuilder.model.util.PartUtil;
import org.ixvanix.efluibuilder.ui.resources.ColorResources;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;
import org.ixvanix.efluibuilder.ui.widgets.UIBLabel;

public class ColorListMethod extends ColorPickerMethod {
	/**
	 * White, shown in swatches and used to seed the dialog for names that have no entry in
	 * currentColorMap.
	 */
	private final RGB EMPTYCOLOR = getDisplay().getSystemColor(SWT.COLOR_WHITE).getRGB();
	/**
	 * Data keys on each reset canvas: the color name it clears and the image its paint listener
	 * draws.
	 */
	private static final String KEY_COLOR_NAME = "color";
	private static final String KEY_IMAGE = "image";

	private List<ConstantDescriptor> items;
	/**
	 * Every map except currentColorMap is keyed by the descriptor value and filled once while the
	 * rows are built; a duplicate name keeps only the last row's widgets.
	 */
	private Map<String, Composite> colorCompositeMap = new HashMap<String, Composite>();
	private Map<String, CLabel> colorLabelMap = new HashMap<String, CLabel>();
	private Map<String, Canvas> colorButtonMap = new HashMap<String, Canvas>();
	private Map<String, Canvas> resetButtonMap = new HashMap<String, Canvas>();
	/**
	 * Name to hex color; a missing entry means no color is set for that name. Entries added by
	 * setCurrentRGB always start with "#".
	 */
	private Map<String, String> currentColorMap = new HashMap<String, String>();

	private MouseListener btnColorMouseListener = new MouseAdapter() {

		@Override
		public void mouseUp(MouseEvent e) {

			// Closes a dialog left open by an earlier click, so only the dialog for the clicked
			// swatch stays open.
			if (colorDialog != null && !colorDialog.isDisposed()) {
				closeColorDialog();
			}

			// setCurrentRGB reads this canvas's data to know which name to update, so it is set
			// before the dialog opens.
			colorButton = (Canvas) e.widget;

			String hexValue = currentColorMap.get(colorButton.getData());
			currentRGB = hexValue == null ? EMPTYCOLOR : SWTUtil
					.convertHexadecimalToRGB(hexValue);

			createColorDialog();
			openColorDialog();
		}

	};

	private PaintListener btnColorPaintListener = new PaintListener() {

		@Override
		public void paintControl(PaintEvent e) {
			// The swatch's plain data holds its color name, set in createColorComposite.
			Canvas button = (Canvas) e.widget;
			String colorName = (String) button.getData();
			RGB rgb = currentColorMap.get(colorName) == null ? EMPTYCOLOR
					: SWTUtil.convertHexadecimalToRGB(currentColorMap
							.get(colorName));

			Rectangle rect = button.getClientArea();
			// Paint the border
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
			// The border is drawn one pixel short because drawRectangle covers width + 1 pixels; a
			// 25×25 swatch gets its border on pixels 0–24 and its fill on 1–23.
			e.gc.drawRectangle(rect.x, rect.y, rect.width - 1, rect.height - 1);
			// Fill the inside with the current color
			final Color color = new Color(e.display, rgb.red, rgb.green,
					rgb.blue);
			e.gc.setBackground(color);
			e.gc.fillRectangle(rect.x + 1, rect.y + 1, rect.width - 2,
					rect.height - 2);

			// Dispose the color so that not accumulating. The GC belongs to the paint event.
			color.dispose();
		}
	};

	private PaintListener btnResetPaintListener = new PaintListener() {

		@Override
		public void paintControl(PaintEvent e) {
			Canvas button = (Canvas) e.widget;
			// Draws whichever image the mouse listeners stored last: normal, hover or pressed.
			Image image = (Image) button.getData(KEY_IMAGE);
			e.gc.drawImage(image, 0, 0);
		}
	};

	private MouseListener btnResetMouseListener = new MouseAdapter() {

		@Override
		public void mouseUp(MouseEvent e) {
			// Restores the normal image and clears the color. No redraw is called here, unlike the
			// other image changes.
			Canvas resetButton = (Canvas) e.widget;
			resetButton.setData(KEY_IMAGE,
					ImageResources.getImage("res/icons/event/event_delete_nor.png"));

			String colorName = (String) resetButton.getData(KEY_COLOR_NAME);
			resetColor(colorName);
		}

		@Override
		public void mouseDown(MouseEvent e) {
			// Pressed image while the button is held down.
			Canvas resetButton = (Canvas) e.widget;
			resetButton.setData(KEY_IMAGE,
					ImageResources.getImage("res/icons/event/event_delete_sel.png"));
			resetButton.redraw();
		}
	};

	private MouseTrackListener btnResetMouseTrackListener = new MouseTrackAdapter() {

		@Override
		public void mouseEnter(MouseEvent e) {
			// Hover image on enter, normal image on exit.
			Canvas resetButton = (Canvas) e.widget;
			resetButton.setData(KEY_IMAGE,
					ImageResources.getImage("res/icons/event/event_delete_mv.png"));
			resetButton.redraw();
		}

		@Override
		public void mouseExit(MouseEvent e) {
			Canvas resetButton = (Canvas) e.widget;
			resetButton.setData(KEY_IMAGE,
					ImageResources.getImage("res/icons/event/event_delete_nor.png"));
			resetButton.redraw();
		}
	};

	/**
	 * items must not be null, and rows follow its order. The rows are built before addListener,
	 * because it looks up the canvases in the maps.
	 */
	public ColorListMethod(Composite parent, int style,
			MethodType methodType, String propertyCategory,
			String name, String tooltipText, boolean canEvent,
			List<ConstantDescriptor> items) {
		super(parent, style, methodType, propertyCategory, name, tooltipText,
				canEvent);
		this.items = items;
		// The control is the vertical composite returned by createControl.
		Composite widget = (Composite) getControl();

		for (int i = 0; i < items.size(); i++) {
			String colorText = items.get(i).getValue();
			Composite composite = createColorComposite(widget, colorText);
			colorCompositeMap.put(colorText, composite);
		}
		addListener();
	}

	/**
	 * Handles two properties. "colors" replaces the map and shows a reset button only for names
	 * that have a color. "style" greys out rows whose required string does not contain the value.
	 * Other names only trigger the repaint.
	 */
	@Override
	public void refreshValue(String propertyName, String propertyValue) {
		if (propertyName.equals("colors")) {
			// A null result is replaced with an empty map so that later lookups and puts work.
			currentColorMap = PartUtil.getPartColors(propertyValue);
			if (currentColorMap == null) {
				currentColorMap = new HashMap<String, String>();
			}
			
			for (int i = 0; i < items.size(); i++) {
				String colorText = items.get(i).getValue();
				if (currentColorMap.get(colorText) != null) {
					resetButtonMap.get(colorText).setVisible(true);
				} else {
					resetButtonMap.get(colorText).setVisible(false);
				}
			}
		} else if (propertyName.equals("style")) {

			for (int i = 0; i < items.size(); i++) {
				String requireString = items.get(i).getRequired();
				CLabel label = colorLabelMap.get(items.get(i).getValue());
				// The value must appear as a whole ";"-separated entry of the required string:
				// with "a;b;c", the value "b" keeps full color and "d" dims the row. Rows without
				// a required string always stay full color.
				if (requireString != null
						&& !requireString.matches("(.*;|)" + propertyValue
								+ "(;.*|)")) {
					label.setForeground(ColorResources.PROPERTIES_ATTR_LABEL_DIM);
				} else {
					label.setForeground(ColorResources.PROPERTIES_ATTR_LABEL);
				}
			}
		}
		
		// Swatches repaint from currentColorMap, which either branch may have changed.
		for (Canvas canvas : colorButtonMap.values()) {
			canvas.redraw();
		}
	}

	@Override
	protected Control createControl() {
		// Rows stack vertically with 10 pixels between them and share the height equally.
		Composite control = new Composite(this, SWT.None);
		FillLayout fillLayout = new FillLayout();
		fillLayout.spacing = 10;
		fillLayout.type = SWT.VERTICAL;
		control.setLayout(fillLayout);
		return control;
	}

	private Composite createColorComposite(Composite parent, String colorName) {
		Composite composite = new Composite(parent, SWT.None);
		FormLayout layout = new FormLayout();
		composite.setLayout(layout);

		CLabel label = new UIBLabel(composite, SWT.None);
		label.setText(colorName);
		FormData labelLayoutData = new FormData();
		labelLayoutData.left = new FormAttachment(0, 0);
		// The label takes the left 55% of the row. The 25×25 swatch sits 5 pixels to its right,
		// aligned to the row's bottom.
		labelLayoutData.right = new FormAttachment(55, 0);
		labelLayoutData.top = new FormAttachment(0, 0);
		labelLayoutData.bottom = new FormAttachment(100, 0);
		label.setLayoutData(labelLayoutData);
		colorLabelMap.put(colorName, label);

		Canvas colorButton = new Canvas(composite, SWT.None);
		FormData btnLayoutData = new FormData();
		btnLayoutData.left = new FormAttachment(label, 5);
		btnLayoutData.width = 25;
		btnLayoutData.height = 25;
		btnLayoutData.bottom = new FormAttachment(100, 0);
		colorButton.setLayoutData(btnLayoutData);
		colorButton.setData(colorName);
		colorButtonMap.put(colorName, colorButton);

		Canvas resetButton = new Canvas(composite, SWT.None);
		FormData resetLayoutData = new FormData();
		resetLayoutData.left = new FormAttachment(colorButton, 10);
		// The 24×24 reset canvas sits at the top of the row (its bottom at y 24), 10 pixels right
		// of the swatch, and starts with the normal image.
		resetLayoutData.bottom = new FormAttachment(0, 24);
		resetLayoutData.width = 24;
		resetLayoutData.height = 24;
		resetButton.setLayoutData(resetLayoutData);
		resetButton.setData(KEY_COLOR_NAME, colorName);
		resetButton.setData(KEY_IMAGE,
				ImageResources.getImage("res/icons/event/event_delete_nor.png"));
		resetButtonMap.put(colorName, resetButton);

		return composite;
	}

	@Override
	protected FormData getControlLayoutData() {
		FormData data = new FormData();
		// Indented 16 pixels and stretched to the right edge.
		data.left = new FormAttachment(0, 16);
		data.right = new FormAttachment(100, 0);
		return data;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables only the rows' container, not this composite itself.
		getControl().setEnabled(enabled);
	}

	@Override
	public void setValue(String propertyValue) {
		// Always notifies, then clears the inherited canSetValue flag.
		setValue(propertyValue, true);
		canSetValue = false;
	}

	@Override
	protected void setCurrentRGB(String hexValue) {
		// Accepts hex with or without "#": "ff0000" is stored as "#ff0000" under the name of the
		// swatch clicked last.
		if (!hexValue.startsWith("#")) {
			hexValue = "#" + hexValue;
		}
		currentRGB = SWTUtil.convertHexadecimalToRGB(hexValue);
		currentColorMap.put((String) colorButton.getData(), hexValue);
		isEmptyColor = false;
	}

	/**
	 * Ignores its argument and serialises the whole map, so every change writes all colors at
	 * once.
	 */
	@Override
	protected String getColorValue(String hexValue) {
		return PartUtil.convertColorMapToPropertyValue(currentColorMap);
	}

	private void resetColor(String colorName) {
		// Passing null works because getColorValue ignores its argument.
		currentColorMap.remove(colorName);
		setValue(getColorValue(null));
	}

	@Override
	public void dispose() {
		// Listeners come off before super.dispose; removesListeners skips canvases that are
		// missing or already disposed.
		removesListeners();
		closeColorDialog();
		super.dispose();
	}

	@Override
	public void setLabelTooltipText(String toolText) {
		// do nothing
	}

	private void addListener() {
		for (int i = 0; i < items.size(); i++) {
			String colorName = items.get(i).getValue();
			Canvas colorButton = colorButtonMap.get(colorName);
			colorButton.addPaintListener(btnColorPaintListener);
			colorButton.addMouseListener(btnColorMouseListener);

			Canvas resetButton = resetButtonMap.get(colorName);
			resetButton.addPaintListener(btnResetPaintListener);
			resetButton.addMouseListener(btnResetMouseListener);
			resetButton.addMouseTrackListener(btnResetMouseTrackListener);
		}
	}

	private void removesListeners() {
		for (int i = 0; i < items.size(); i++) {
			String colorName = items.get(i).getValue();
			Canvas colorButton = colorButtonMap.get(colorName);
			if (colorButton != null && !colorButton.isDisposed()) {
				colorButton.removePaintListener(btnColorPaintListener);
				colorButton.removeMouseListener(btnColorMouseListener);
			}

			Canvas resetButton = resetButtonMap.get(colorName);
			if (resetButton != null && !resetButton.isDisposed()) {
				resetButton.removePaintListener(btnResetPaintListener);
				resetButton.removeMouseListener(btnResetMouseListener);
				resetButton.removeMouseTrackListener(btnResetMouseTrackListener);
			}
		}
	}

}
