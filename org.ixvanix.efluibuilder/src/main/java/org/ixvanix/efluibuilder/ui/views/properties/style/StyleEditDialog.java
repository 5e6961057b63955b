/*
 * A modal SWT dialog that lists style entries and lets the user delete, reset, modify or extend
 * the selected one. open() builds the shell, keeps it on the monitor's client area, calls
 * createContents, and then runs the event loop until the shell is disposed. Rows of listStyle line
 * up by index with the styles list, so getSelectedStyleInfo resolves a selection by position, and
 * updateButtonState enables buttons by the selected style's type. Delete and Reset remove the
 * style from StyleEDJManager's custom store; Delete also resets matching "style" properties in the
 * document model. Modify and Extend launch ComponentDesignerExecuter and close the dialog.
 */
package org.ixvanix.efluibuilder.ui.views.properties.style;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.ixvanix.efluibuilder.model.command.DisableUndoCommand;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;
import org.ixvanix.efluibuilder.model.util.PartUtil;
import org.ixvanix.efluibuilder.nl.BuilderMessages;
import org.ixvanix.efluibuilder.ui.resources.ColorResources;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;

public class StyleEditDialog extends Dialog {
	/**
	 * Used both as the shell size and in open() to pull an off-screen position back inside the
	 * monitor.
	 */
	public static final int DIALOG_WIDTH = 510;
	public static final int DIALOG_HEIGHT = 260;

	private static final int LIST_HEIGHT = 100;
	private static final int BUTTON_WIDTH = 86;
	private static final int BUTTON_HEIGHT = 24;

	private StyleEDJManager styleEDJManager = null;
	/**
	 * Set only by the single-argument constructor; deleteStyle hands it the command that resets
	 * model styles.
	 */
	private StyleEditMethod parent = null;
	/**
	 * Row i of listStyle shows styles.get(i); updateStylesList replaces both together.
	 */
	private List<StyleInfo> styles = null;

	private Shell shell = null;
	private org.eclipse.swt.widgets.List listStyle = null;
	private Label lblDescript = null;

	private Button btnExtend = null;
	private Button btnModify = null;
	private Button btnDelete = null;
	private Button btnReset = null;

	private SelectionListener listStyleSelectionListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			updateButtonState();
		}
	};

	/**
	 * Key release also refreshes the buttons, because arrow-key moves in the list change the
	 * selection.
	 */
	private KeyListener listStyleKeyListener = new KeyAdapter() {
		@Override
		public void keyReleased(KeyEvent e) {
			updateButtonState();
		}
	};

	/**
	 * One listener serves all four buttons and tells them apart by comparing e.widget with each
	 * field.
	 */
	private SelectionListener btnSelectionListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			StyleInfo info = getSelectedStyleInfo();
			if (info == null) {
				return;
			}

			Widget widget = e.widget;

			if (widget == btnDelete) {
				// Delete the style
				deleteStyle(true);
				// The row index is read after deleteStyle, which itself looks up the selected
				// entry through the same index.
				listStyle.remove(listStyle.getSelectionIndex());
				updateButtonState();
			} else if (widget == btnReset) {

				// reset the style
				deleteStyle(false);

				// deleteStyle(false) drops the custom entry without touching the model; the row is
				// then relabelled with the plain style name and the entry is marked DEFAULT, so
				// Reset turns off.
				int selection = listStyle.getSelectionIndex();
				info.setType(StyleInfo.StyleType.DEFAULT);
				listStyle.setItem(selection, info.getStyleName());
				updateButtonState();

			} else if (widget == btnModify) {
				// modify the style
				editStyle(null);
				// A null extended name makes the designer edit the existing style; the dialog
				// closes as soon as the tool is launched.
				shell.close();
			} else if (widget == btnExtend) {
				// The input dialog starts with the current style name; a null result means it was
				// cancelled, and this dialog stays open.
				StyleInputDialog dialog = new StyleInputDialog(shell, info.getStyleName());
				String styleName = dialog.open();
				if (styleName != null) {
					editStyle(styleName);
					shell.close();
				}
			}
		}
	};

	/**
	 * Each widget is checked for null and disposal before its listeners are detached, because the
	 * shell may be disposed before or while its children are torn down; the listener removes
	 * itself last.
	 */
	private DisposeListener shellDisposeListener = new DisposeListener() {
		@Override
		public void widgetDisposed(DisposeEvent e) {

			if (listStyle != null && !listStyle.isDisposed()) {
				listStyle.removeSelectionListener(listStyleSelectionListener);
				listStyle.removeKeyListener(listStyleKeyListener);
			}

			if (btnDelete != null && !btnDelete.isDisposed()) {
				btnDelete.removeSelectionListener(btnSelectionListener);
			}

			if (btnModify != null && !btnModify.isDisposed()) {
				btnModify.removeSelectionListener(btnSelectionListener);
			}

			if (btnExtend != null && !btnExtend.isDisposed()) {
				btnExtend.removeSelectionListener(btnSelectionListener);
			}

			if (btnReset != null && !btnReset.isDisposed()) {
				btnReset.removeSelectionListener(btnSelectionListener);
			}

			shell.removeDisposeListener(shellDisposeListener);
		}
	};

	public StyleEditDialog(Shell parent, List<StyleInfo> styles, StyleEDJManager styleEDJManager) {
		super(parent);

		setText(BuilderMessages.COMPONENT_DESIGNER_DIALOG_TITLE);

		this.styles = styles;
		this.styleEDJManager = styleEDJManager;
	}

	/**
	 * Takes the style list and manager from the parent so that deleteStyle can report model
	 * changes back to it.
	 */
	public StyleEditDialog(StyleEditMethod parent) {
		super(parent.getShell());

		setText(BuilderMessages.COMPONENT_DESIGNER_DIALOG_TITLE);

		this.styles = parent.getItems();
		this.styleEDJManager = parent.getStyleEDJManager();
		this.parent = parent;
	}

	private void createContents(Shell shell) {
		// Controls are chained top to bottom (label, list, separator, buttons), and each
		// FormAttachment points at a control created above it, so the creation order matters.
		shell.setLayout(new FormLayout());

		{ // Label - lblDescript
			lblDescript = new Label(shell, SWT.WRAP);
			FormData formData = new FormData();
			formData.left = new FormAttachment(0, 15);
			formData.right = new FormAttachment(100, -15);
			formData.top = new FormAttachment(0, 15);
			lblDescript.setLayoutData(formData);
			lblDescript.setText(BuilderMessages.COMPONENT_DESIGNER_DIALOG_LABEL);
			lblDescript.setForeground(ColorResources.PROPERTIES_CD_DESCRIPTOR);
		}

		{ // List - listStyle
			listStyle = new org.eclipse.swt.widgets.List(shell, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
			FormData formData = new FormData();
			formData.left = new FormAttachment(0, 10);
			formData.right = new FormAttachment(100, -10);
			formData.top = new FormAttachment(lblDescript, 10);
			formData.height = LIST_HEIGHT;
			listStyle.setLayoutData(formData);

			listStyle.addSelectionListener(listStyleSelectionListener);
			listStyle.addKeyListener(listStyleKeyListener);
		}

		// A 1-pixel-high composite that spans the full width serves as a separator line.
		Composite lineControl = new Composite(shell, SWT.NONE);
		{ // Composite - lineControl
			lineControl.setBackground(ColorResources.PROPERTIES_SEPARATOR);

			FormData formData = new FormData();
			formData.top = new FormAttachment(listStyle, 10);
			formData.left = new FormAttachment(0, 0);
			formData.right = new FormAttachment(100, 0);
			formData.height = 1;
			lineControl.setLayoutData(formData);
		}

		{ // Button - btnDelete
			btnDelete = new Button(shell, SWT.PUSH);
			btnDelete.setText(BuilderMessages.COMPONENT_DESIGNER_BUTTON_DELETE);

			FormData formData = new FormData();
			formData.top = new FormAttachment(lineControl, 18);
			// The row starts 122 px from the left edge, and each later button sits 8 px to the
			// right of the one before, so the row ends at 122 + 4*86 + 3*8 = 490 px of the 510 px
			// shell width.
			formData.left = new FormAttachment(0, 122);
			formData.width = BUTTON_WIDTH;
			formData.height = BUTTON_HEIGHT;
			btnDelete.setLayoutData(formData);
			btnDelete.addSelectionListener(btnSelectionListener);
		}

		{ // Button - btnModify
			btnModify = new Button(shell, SWT.PUSH);
			btnModify.setText(BuilderMessages.COMPONENT_DESIGNER_BUTTON_MODIFY);

			FormData formData = new FormData();
			formData.top = new FormAttachment(lineControl, 18);
			formData.left = new FormAttachment(btnDelete, 8);
			formData.width = BUTTON_WIDTH;
			formData.height = BUTTON_HEIGHT;
			btnModify.setLayoutData(formData);
			btnModify.addSelectionListener(btnSelectionListener);
		}

		{ // Button - btnExtend
			btnExtend = new Button(shell, SWT.PUSH);
			btnExtend.setText(BuilderMessages.COMPONENT_DESIGNER_BUTTON_EXTEND);

			FormData formData = new FormData();
			formData.top = new FormAttachment(lineControl, 18);
			formData.left = new FormAttachment(btnModify, 8);
			formData.width = BUTTON_WIDTH;
			formData.height = BUTTON_HEIGHT;
			btnExtend.setLayoutData(formData);
			btnExtend.addSelectionListener(btnSelectionListener);
		}

		{ // Button - btnReset
			btnReset = new Button(shell, SWT.PUSH);
			btnReset.setText(BuilderMessages.COMPONENT_DESIGNER_BUTTON_RESET);

			FormData formData = new FormData();
			formData.top = new FormAttachment(lineControl, 18);
			formData.left = new FormAttachment(btnExtend, 8);
			formData.width = BUTTON_WIDTH;
			formData.height = BUTTON_HEIGHT;
			btnReset.setLayoutData(formData);
			btnReset.addSelectionListener(btnSelectionListener);
		}

		{ // Init styles list
			// The list is filled first because updateButtonState reads its selection;
			// updateStylesList selects row 0, so a non-empty list opens with buttons enabled.
			updateStylesList(styles);
			updateButtonState();
		}
	}

	/**
	 * Modify and Extend are on whenever a row is selected; Delete is on only for CUSTOM and Reset
	 * only for MODIFIED, and any other type falls to the DEFAULT branch.
	 */
	private void updateButtonState() {
		StyleInfo info = getSelectedStyleInfo();

		// Disable all buttons when select nothing.
		if (info == null) {
			btnDelete.setEnabled(false);
			btnModify.setEnabled(false);
			btnExtend.setEnabled(false);
			btnReset.setEnabled(false);

		} else if (info.getType() == StyleInfo.StyleType.CUSTOM) {
			// Cannot Reset when the style is not default style
			btnDelete.setEnabled(true);
			btnModify.setEnabled(true);
			btnExtend.setEnabled(true);
			btnReset.setEnabled(false);

		} else if (info.getType() == StyleInfo.StyleType.MODIFIED) {
			// Cannot Delete when the style is not custom style
			btnDelete.setEnabled(false);
			btnModify.setEnabled(true);
			btnExtend.setEnabled(true);
			btnReset.setEnabled(true);

		} else {
			// Cannot Delete, Reset when the style is default style
			btnDelete.setEnabled(false);
			btnModify.setEnabled(true);
			btnExtend.setEnabled(true);
			btnReset.setEnabled(false);
		}
	}

	/**
	 * Rows show getDisplayName, while a reset row later shows getStyleName; an empty list leaves
	 * no selection, and callers must refresh the button state themselves.
	 */
	public void updateStylesList(List<StyleInfo> styles) {
		this.styles = styles;
		listStyle.removeAll();

		for (int i = 0; i < styles.size(); i++) {
			listStyle.add(styles.get(i).getDisplayName());
		}

		if (listStyle.getItemCount() > 0) {
			listStyle.setSelection(0);
		}
	}

	/**
	 * With modified true the model is also updated; with false, only the custom style store
	 * changes.
	 */
	private void deleteStyle(boolean modified) {

		StyleInfo styleInfo = getSelectedStyleInfo();

		if (styleInfo == null) {
			return;
		}

		// An item style is stored under a parent style, so the parent is found among the widget's
		// custom style names and the item is removed from under it; a plain style is removed
		// whole, with a null item.
		if (styleInfo.isItemStyle()) {
			String styleName = styleInfo.getStyleName();
			String parentName = styleEDJManager.findParentStyle(styleEDJManager.getCustomStyleNames().get(
			        styleInfo.getWidgetName()), styleName);
			styleEDJManager.removeStyleFromCustomStyleEDJ(styleInfo.getWidgetName(), parentName, styleName);
		} else {
			styleEDJManager.removeStyleFromCustomStyleEDJ(styleInfo.getWidgetName(), styleInfo.getStyleName(), null);
		}

		// update model
		if (modified == true) {
			DocumentPart obj = styleEDJManager.getDocumentPart();
			ComponentDescriptor compDesc = obj.getComponentDescriptor();

			// Set-property commands are collected into this command and passed to the parent
			// rather than run here.
			DisableUndoCommand cmd = new DisableUndoCommand();
			updateStyleOfModel(obj, compDesc, styleInfo, cmd);

			parent.updateStyleAttributes(cmd);
		}
	}

	/**
	 * Walks the part tree depth-first from the given part and adds one set-property command for
	 * each component whose style must be reset.
	 */
	private void updateStyleOfModel(Part obj, ComponentDescriptor compDesc, StyleInfo styleInfo, CompoundCommand cmd) {
		if (obj.getType() == PartType.COMPONENT) {
			// An item style matches a component whose container ID equals the widget name; a plain
			// style matches one whose descriptor ID equals it. In either case the component's
			// current "style" must equal the deleted name, and it is then set back to the
			// descriptor's default value.
			if ((styleInfo.isItemStyle() && styleInfo.getWidgetName().equals(compDesc.getContainerID(obj))
					|| !styleInfo.isItemStyle() && obj.getDescriptorId().equals(styleInfo.getWidgetName()))
			        && obj.getPropertyValue("style").equals(styleInfo.getStyleName())) {
				cmd.add(PartUtil.createSetPropertyCommand(obj, "style", compDesc.getPropertyDescriptor(
				        obj.getParent(), (ComponentPart)obj, "style").getDefaultValue()));
			}
		}

		List<Part> children = obj.getChildren();
		for (int i = 0; i < children.size(); i++) {
			updateStyleOfModel(children.get(i), compDesc, styleInfo, cmd);
		}
	}

	private void editStyle(String extendedStyleName) {

		StyleInfo styleInfo = getSelectedStyleInfo();
		if (styleInfo == null)
			return;

		String widgetName = styleInfo.getWidgetName();
		String styleName = styleInfo.getStyleName();
		// item stays null for plain styles; for item styles it holds the selected name, and
		// styleName is replaced below by the parent style.
		String item = null;

		if (styleInfo.isItemStyle()) {
			item = styleInfo.getStyleName();
		}

		String themePath = null;
		String customThemePath = styleEDJManager.getCustomThemePath();
		String customThemeDirPath = styleEDJManager.getCustomThemeDirectoryPath();

		switch (styleInfo.getType()) {
		case CUSTOM:
		case MODIFIED:
			// Custom and modified styles always live in the custom theme, and their parent is
			// searched among the custom style names.
			themePath = styleEDJManager.getCustomThemePath();
			// if item style: find parent style.
			if (styleInfo.isItemStyle()) {
				styleName = styleEDJManager.findParentStyle(styleEDJManager.getCustomStyleNames().get(
				        styleInfo.getWidgetName()), item);
			}
			break;

		case DEFAULT:
		default:
			if (styleInfo.isItemStyle()) {
				// Find theme path
				for (String themeKey : styleEDJManager.getDefaultStyleInfoMap().keySet()) {
					Map<String, Map<String, List<String>>> widgetMap = styleEDJManager.getDefaultStyleInfoMap().get(themeKey);
					styleName = styleEDJManager.findParentStyle(widgetMap.get(widgetName), item);
					if (styleName != null) {
						themePath = themeKey;
						break;
					}
				}
			} else {
				// For a plain default style, the manager resolves which default theme holds it.
				themePath = styleEDJManager.findDefaultThemePath(widgetName, styleName);
			}

			// Create custom theme directory if not exist
			if (!styleEDJManager.isExistCustomThemeDirectory()) {
				styleEDJManager.createCustomThemeDirectory();
			}
			break;
		}

		// Execute Component Designer tool
		ComponentDesignerExecuter.executeTool(widgetName, styleName, item, extendedStyleName, themePath,
		        customThemePath, customThemeDirPath);
	}

	private StyleInfo getSelectedStyleInfo() {
		// getSelectionIndex returns -1 when nothing is selected, which is mapped to null for every
		// caller.
		int selection = listStyle.getSelectionIndex();

		if (selection < 0) {
			return null;
		}

		return styles.get(selection);
	}

	/**
	 * Blocks until the shell is disposed. Example: with a client area at x 0 and width 1920, a
	 * posX of 1500 gives 1500 + 510 = 2010 > 1920, so posX becomes 1410. A negative value snaps to
	 * the client area's x or y.
	 */
	public void open(int posX, int posY) {
		Shell parent = getParent();

		// Create dialog shell.
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.addDisposeListener(shellDisposeListener);
		shell.setText(getText());
		shell.setImage(ImageResources.getImage(ImageResources.PROPERTIES_CD_ICON));
		shell.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

		// Adjust the dialog's position.
		final Rectangle bounds = shell.getMonitor().getClientArea();
		if (posX < 0) {
			posX = bounds.x;
		} else if (posX + DIALOG_WIDTH > bounds.x + bounds.width) {
			posX = bounds.x + bounds.width - DIALOG_WIDTH;
		}

		if (posY < 0) {
			posY = bounds.y;
		} else if (posY + DIALOG_HEIGHT > bounds.y + bounds.height) {
			posY = bounds.y + bounds.height - DIALOG_HEIGHT;
		}
		shell.setLocation(posX, posY);

		// The contents are built after the size and location are set and before the shell is
		// shown.
		createContents(shell);
		shell.open();

		Display display = parent.getDisplay();
		// This nested loop keeps dispatching events until Modify, Extend or a window close
		// disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
