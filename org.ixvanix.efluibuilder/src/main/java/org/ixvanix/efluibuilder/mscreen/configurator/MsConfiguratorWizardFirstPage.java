/*
 * Lists the screen configurations of an MScreenPart, other than the common one, as editable rows,
 * and turns them into one undoable command when the wizard finishes. setContents must run before
 * createControl, since createControl fills the table from rows and validates against mscreenPart.
 * The rows list and the table items stay parallel: index i of one is index i of the other, and
 * editCell, deleteRow and updateDeviceDetails rely on it. Edits touch only the Row copies; the
 * model changes only when the command from remakeMscreenConfigurations, read through getCommand,
 * is executed.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.efluibuilder.core.configuration.device.Device;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.efluibuilder.model.command.PartCommand;
import org.ixvanix.efluibuilder.model.part.ConfigurationPart;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;

/**
 * The page of MsConfiguratorWizard: a table of the screen configurations other than the common
 * one (name, device, orientation, delete), Add and Delete buttons and the details of the selected
 * configuration's device. A click on a name or device cell edits it, on an orientation cell
 * switches it, on a delete cell deletes the row. Every edit is checked at once; finishing turns
 * the rows into the command that rewrites the configurations of the MScreenPart.
 */
public class MsConfiguratorWizardFirstPage extends WizardPage {
	public static final String NAME = "MsConfiguratorWizardFirstPage"; //$NON-NLS-1$

	/**
	 * A configuration name starts with a letter and holds letters, digits and underscores.
	 */
	private static final String NAME_PATTERN = "[A-Za-z][A-Za-z0-9_]*"; //$NON-NLS-1$
	private static final int NAME_MAX_LENGTH = 32;

	/**
	 * Column indexes in the order createControl creates the columns; editCell dispatches on them
	 * and fillItem writes by them.
	 */
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_DEVICE = 1;
	private static final int COLUMN_ORIENTATION = 2;
	private static final int COLUMN_DELETE = 3;

	/**
	 * Set by setContents; findProblem dereferences it, so validation needs setContents to have
	 * run.
	 */
	private MScreenPart mscreenPart = null;
	/**
	 * addRow takes the first entry as its default device.
	 */
	private List<Device> devices = new ArrayList<Device>();
	/**
	 * Same order as the table items, which deleteRow and addRow keep by changing both together.
	 */
	private List<Row> rows = new ArrayList<Row>();
	private Command command = null;

	private Table table = null;
	/**
	 * One editor shared by all cells, so only one cell editor is open at a time; each new edit
	 * disposes the previous control first.
	 */
	private TableEditor editor = null;
	private Label widthLabel = null;
	private Label heightLabel = null;
	private Label dpiLabel = null;
	private Label sizeLabel = null;

	/**
	 * One row of the table: the configuration it came from (null for an added one) and its
	 * edited values.
	 */
	private static final class Row {
		ConfigurationPart part;
		String name;
		String device;
		String orientation;
	}

	public MsConfiguratorWizardFirstPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setDescription(MscreenMessage.CONFIGURATOR_DLG_FIRST_PAGE_DESCRIPTION);
	}

	/**
	 * Takes the configurations other than the common one as rows, and the devices of the current
	 * application as the devices to choose from.
	 */
	public void setContents(MScreenPart mscreenPart) {
		// Rows copy the part's values, so editing a row leaves the ConfigurationPart untouched
		// until the command runs. The devices come from the current AppManager, whose device
		// manager throws IllegalArgumentException for an unknown platform.
		this.mscreenPart = mscreenPart;
		devices.clear();
		devices.addAll(AppManager.getAppManager().getDeviceManager().getDevices());
		rows.clear();
		for (Part child : mscreenPart.getChildren()) {
			if (!(child instanceof ConfigurationPart) || isCommon((ConfigurationPart) child)) {
				continue;
			}
			ConfigurationPart part = (ConfigurationPart) child;
			Row row = new Row();
			row.part = part;
			row.name = part.getName();
			row.device = part.getDevice();
			row.orientation = part.getOrientation();
			rows.add(row);
		}
	}

	private static boolean isCommon(ConfigurationPart part) {
		return MscreenConstants.CONFIGURATION_TYPE_COMMON.equals(part.getConfigurationType());
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.heightHint = 200;
		table.setLayoutData(tableData);
		String[] titles = { MscreenMessage.CONFIGURATOR_TBL_TITLE_NAME, MscreenMessage.CONFIGURATOR_TBL_TITLE_DEVICE,
				MscreenMessage.CONFIGURATOR_TBL_TITLE_ORIENTATION, MscreenMessage.CONFIGURATOR_TBL_TITLE_DELETE };
		int[] widths = { 160, 110, 110, 60 };
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(titles[i]);
			column.setWidth(widths[i]);
		}
		// The cell editor is stretched to the full column width.
		editor = new TableEditor(table);
		editor.grabHorizontal = true;
		// A press anywhere in the table goes to editCell, which asks TableContainInfo for the item
		// and column under the point.
		table.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				editCell(new TableContainInfo(table, event.x, event.y));
			}
		});
		// Keeps the device details in step with the selected row.
		table.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateDeviceDetails();
			}
		});

		Group details = new Group(composite, SWT.NONE);
		details.setText(MscreenMessage.DEVICE_DETAILS_TITLE);
		details.setLayout(new GridLayout(2, false));
		details.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		widthLabel = addDetail(details, MscreenMessage.DEVICE_DETAILS_WIDTH);
		heightLabel = addDetail(details, MscreenMessage.DEVICE_DETAILS_HEIGHT);
		dpiLabel = addDetail(details, MscreenMessage.DEVICE_DETAILS_DPI);
		sizeLabel = addDetail(details, MscreenMessage.DEVICE_DETAILS_SIZE);

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		Button addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(MscreenMessage.CONFIGURATOR_DLG_BTN_ADD);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				addRow();
			}
		});
		Button deleteButton = new Button(buttons, SWT.PUSH);
		deleteButton.setText(MscreenMessage.CONFIGURATOR_DLG_BTN_DELETE);
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		deleteButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				deleteRow(table.getSelectionIndex());
			}
		});

		// Items are created in rows order, which sets up the parallel indexes.
		for (Row row : rows) {
			fillItem(new TableItem(table, SWT.NONE), row);
		}
		// Selects the first row so its device shows in the details; with no rows the labels stay
		// blank.
		if (!rows.isEmpty()) {
			table.setSelection(0);
		}
		updateDeviceDetails();
		// Runs before any edit, so rows loaded from the model that already break a rule, such as a
		// 40-character name, leave the page incomplete from the start.
		validate();
		setControl(composite);
	}

	/**
	 * Adds a title label and a value label, filling both columns of the details group, and returns
	 * the value label for updateDeviceDetails to fill.
	 */
	private static Label addDetail(Composite parent, String title) {
		new Label(parent, SWT.NONE).setText(title);
		Label value = new Label(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 60;
		value.setLayoutData(data);
		return value;
	}

	/**
	 * A null device or orientation shows as empty text; every orientation other than portrait,
	 * null included, gets the landscape icon.
	 */
	private void fillItem(TableItem item, Row row) {
		item.setText(COLUMN_NAME, row.name);
		item.setText(COLUMN_DEVICE, row.device == null ? "" : row.device); //$NON-NLS-1$
		item.setText(COLUMN_ORIENTATION, row.orientation == null ? "" : row.orientation); //$NON-NLS-1$
		item.setImage(COLUMN_ORIENTATION, ImageResources.getImage(
				MscreenConstants.ORIENTATION_PORTRAIT.equals(row.orientation) ? ImageResources.DIALOG_DEVICE_MOBILE_PORTRAIT_NOR
						: ImageResources.DIALOG_DEVICE_MOBILE_LANDSCAPE_NOR));
		item.setImage(COLUMN_DELETE, ImageResources.getImage(ImageResources.DIALOG_PROFILE_DELETE_NOR));
	}

	/**
	 * The previous control may already have disposed itself on focus loss or Enter, hence the
	 * isDisposed check.
	 */
	private void disposeCellEditor() {
		Control old = editor.getEditor();
		if (old != null && !old.isDisposed()) {
			old.dispose();
		}
	}

	/**
	 * Disposing first means any click ends an open edit; a click below the last row finds no item
	 * and only does that.
	 */
	private void editCell(TableContainInfo info) {
		disposeCellEditor();
		TableItem item = info.getTableItem();
		if (item == null) {
			return;
		}
		int index = table.indexOf(item);
		Row row = rows.get(index);
		switch (info.getColumn()) {
		case COLUMN_NAME:
			// Each keystroke stores the text in the row and revalidates, so closing the field on
			// Enter or focus loss loses nothing.
			Text text = new Text(table, SWT.NONE);
			text.setText(row.name);
			text.addListener(SWT.Modify, new Listener() {
				@Override
				public void handleEvent(Event event) {
					row.name = text.getText();
					item.setText(COLUMN_NAME, row.name);
					validate();
				}
			});
			text.addListener(SWT.DefaultSelection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					text.dispose();
				}
			});
			text.addListener(SWT.FocusOut, new Listener() {
				@Override
				public void handleEvent(Event event) {
					text.dispose();
				}
			});
			editor.setEditor(text, item, COLUMN_NAME);
			text.selectAll();
			text.setFocus();
			break;
		case COLUMN_DEVICE:
			// Read-only, so the device can only be one of the names from devices.
			Combo combo = new Combo(table, SWT.READ_ONLY);
			for (Device device : devices) {
				combo.add(device.getName());
			}
			combo.setText(row.device == null ? "" : row.device); //$NON-NLS-1$
			combo.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					// Stored at once; the details are refreshed because the selected device may
					// have changed.
					row.device = combo.getText();
					item.setText(COLUMN_DEVICE, row.device);
					updateDeviceDetails();
					validate();
				}
			});
			combo.addListener(SWT.FocusOut, new Listener() {
				@Override
				public void handleEvent(Event event) {
					combo.dispose();
				}
			});
			editor.setEditor(combo, item, COLUMN_DEVICE);
			combo.setFocus();
			break;
		case COLUMN_ORIENTATION:
			// Toggles: portrait becomes landscape, and anything else, null included, becomes
			// portrait; fillItem then redraws both text and icon.
			row.orientation = MscreenConstants.ORIENTATION_PORTRAIT.equals(row.orientation)
					? MscreenConstants.ORIENTATION_LANDSCAPE : MscreenConstants.ORIENTATION_PORTRAIT;
			fillItem(item, row);
			validate();
			break;
		case COLUMN_DELETE:
			deleteRow(index);
			break;
		}
	}

	/**
	 * Adds a row with the first device and orientation no row has yet (the first device in
	 * portrait when all are taken), named DEVICE_ORIENTATION.
	 */
	private void addRow() {
		// Devices are the outer loop, so one device's orientations are used up before the next
		// device is tried. Example: if every orientation of the first device is taken, the row
		// gets the second device with the first entry of ORIENTATIONS. A generated name that
		// clashes or breaks NAME_PATTERN is left for validate to report.
		disposeCellEditor();
		Row row = new Row();
		row.device = devices.get(0).getName();
		row.orientation = MscreenConstants.ORIENTATION_PORTRAIT;
		search: for (Device device : devices) {
			for (String orientation : MscreenConstants.ORIENTATIONS) {
				if (findRow(device.getName(), orientation) == null) {
					row.device = device.getName();
					row.orientation = orientation;
					break search;
				}
			}
		}
		row.name = row.device + "_" + row.orientation; //$NON-NLS-1$
		rows.add(row);
		TableItem item = new TableItem(table, SWT.NONE);
		fillItem(item, row);
		table.setSelection(item);
		updateDeviceDetails();
		validate();
	}

	/**
	 * Null-safe comparison, since a loaded row may carry a null device or orientation.
	 */
	private Row findRow(String device, String orientation) {
		for (Row row : rows) {
			if (Objects.equals(row.device, device) && Objects.equals(row.orientation, orientation)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The index is -1 when Delete is pressed with nothing selected. The row and item are removed
	 * at the same index to keep both lists parallel.
	 */
	private void deleteRow(int index) {
		if (index < 0) {
			return;
		}
		disposeCellEditor();
		rows.remove(index);
		table.remove(index);
		updateDeviceDetails();
		validate();
	}

	/**
	 * Matches the selected row's device by name, first match winning; no selection or an unknown
	 * name blanks all four labels.
	 */
	private void updateDeviceDetails() {
		int index = table.getSelectionIndex();
		Device device = null;
		if (index >= 0) {
			for (Device candidate : devices) {
				if (candidate.getName().equals(rows.get(index).device)) {
					device = candidate;
					break;
				}
			}
		}
		widthLabel.setText(device == null ? "" : String.valueOf(device.getWidth())); //$NON-NLS-1$
		heightLabel.setText(device == null ? "" : String.valueOf(device.getHeight())); //$NON-NLS-1$
		dpiLabel.setText(device == null ? "" : String.valueOf(device.getDPI())); //$NON-NLS-1$
		sizeLabel.setText(device == null ? "" : String.valueOf(device.getDisplaySize())); //$NON-NLS-1$
	}

	/**
	 * Shows the first problem of the rows as the error message and lets the page complete only
	 * when there is none.
	 */
	private String validate() {
		// Returns the message as well, so remakeMscreenConfigurations can refuse to build a
		// command.
		String message = findProblem();
		setErrorMessage(message);
		setPageComplete(message == null);
		return message;
	}

	/**
	 * Checks rows in order; within a row: empty, then longer than 32, then the pattern, then clash
	 * with the common configuration's name, then clash with an earlier row. The first hit wins, so
	 * a 40-character name reports the length, not the pattern.
	 */
	private String findProblem() {
		ConfigurationPart common = mscreenPart.getCommonConfigurationPart();
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			if (row.name.isEmpty()) {
				return MscreenMessage.CONFIGURATOR_DLG_MSG_CONFIG_NAME_EMPTY;
			}
			if (row.name.length() > NAME_MAX_LENGTH) {
				return NLS.bind(MscreenMessage.CONFIGURATOR_DLG_MSG_NAME_LENGTH, NAME_MAX_LENGTH);
			}
			if (!row.name.matches(NAME_PATTERN)) {
				return MscreenMessage.CONFIGURATOR_DLG_MSG_CONFIG_NAME_REGX;
			}
			if (common != null && row.name.equals(common.getName())) {
				return MscreenMessage.CONFIGURATOR_DLG_MSG_NOT_UNIQ_NAME;
			}
			// Only earlier rows are compared, so each pair is checked once and the error is raised
			// at the later row of the pair.
			for (int j = 0; j < i; j++) {
				Row other = rows.get(j);
				if (other.name.equals(row.name)) {
					return MscreenMessage.CONFIGURATOR_DLG_MSG_NOT_UNIQ_NAME;
				}
				if (Objects.equals(other.device, row.device) && Objects.equals(other.orientation, row.orientation)) {
					return MscreenMessage.CONFIGURATOR_DLG_MSG_NOT_UNIQ_ITEM;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the rows; with a problem shows its message and returns false. Otherwise builds the
	 * command that replaces the configurations of the MScreenPart with the common one followed by
	 * one per row, and returns true. A row left as it was keeps its part; a changed one gets a new
	 * part with the id and type of the old, an added one a new part whose id is its name (with
	 * _2, _3... when an id is taken).
	 */
	public boolean remakeMscreenConfigurations() {
		if (validate() != null) {
			return false;
		}
		// Includes the common configuration, so the ids of every current configuration, deleted
		// rows included, count as taken.
		List<ConfigurationPart> oldParts = new ArrayList<ConfigurationPart>();
		Set<String> ids = new HashSet<String>();
		for (Part child : mscreenPart.getChildren()) {
			if (child instanceof ConfigurationPart) {
				oldParts.add((ConfigurationPart) child);
				ids.add(child.getPropertyValue("id")); //$NON-NLS-1$
			}
		}
		List<ConfigurationPart> newParts = new ArrayList<ConfigurationPart>();
		// Adding the common part first keeps it first among the configurations after replace.
		ConfigurationPart common = mscreenPart.getCommonConfigurationPart();
		if (common != null) {
			newParts.add(common);
		}
		for (Row row : rows) {
			ConfigurationPart part = row.part;
			// An unchanged row keeps the same part object, so its other properties stay as they
			// are.
			if (part != null && part.getName().equals(row.name) && Objects.equals(part.getDevice(), row.device)
					&& Objects.equals(part.getOrientation(), row.orientation)) {
				newParts.add(part);
				continue;
			}
			// Built without a parent, so nothing attaches it until the command runs, and its
			// property settings below record no mutations.
			ConfigurationPart made = new ConfigurationPart(row.name, null);
			if (part != null) {
				// The old id is kept so values stored in VariationParts named by that id still
				// apply to the new part.
				made.setPropertyValue("id", part.getPropertyValue("id")); //$NON-NLS-1$ //$NON-NLS-2$
				made.setPropertyValue("type", part.getConfigurationType()); //$NON-NLS-1$
			} else {
				// Example: a new row "A" with ids "A" and "A_2" taken gets "A_3". Adding it to ids
				// stops a later new row, say one named "A_3", from getting the same id.
				String id = row.name;
				for (int n = 2; ids.contains(id); n++) {
					id = row.name + "_" + n; //$NON-NLS-1$
				}
				ids.add(id);
				made.setPropertyValue("id", id); //$NON-NLS-1$
			}
			made.setPropertyValue("device", row.device); //$NON-NLS-1$
			made.setPropertyValue("orientation", row.orientation); //$NON-NLS-1$
			newParts.add(made);
		}
		// Only built here; the wizard's caller executes it.
		command = new RemakeConfigurationsCommand(mscreenPart, oldParts, newParts);
		return true;
	}

	/**
	 * The command of the last successful remakeMscreenConfigurations, else null.
	 */
	public Command getCommand() {
		return command;
	}

	@Override
	public void dispose() {
		// Null when createControl never ran.
		if (editor != null) {
			editor.dispose();
		}
		super.dispose();
	}

	/**
	 * Replaces the configuration children of an MScreenPart; undo puts the old ones back.
	 */
	private static final class RemakeConfigurationsCommand extends PartCommand {
		private MScreenPart mscreenPart;
		private List<ConfigurationPart> oldParts;
		private List<ConfigurationPart> newParts;

		RemakeConfigurationsCommand(MScreenPart mscreenPart, List<ConfigurationPart> oldParts,
				List<ConfigurationPart> newParts) {
			this.mscreenPart = mscreenPart;
			this.oldParts = oldParts;
			this.newParts = newParts;
			// The label GEF shows for this command, for example in the undo and redo actions.
			setLabel(MscreenMessage.CONFIGURATOR_DLG_TITLE);
		}

		@Override
		public void execute() {
			replace(oldParts, newParts);
		}

		@Override
		public void undo() {
			replace(newParts, oldParts);
		}

		/**
		 * Removes every part of from, then appends every part of to in list order. Parts present
		 * in both lists, such as the common configuration, end up in the order of to. Children
		 * that are not ConfigurationParts are never removed, so they come before the re-added
		 * configurations. removeChild skips parts that are not children.
		 */
		private void replace(List<ConfigurationPart> from, List<ConfigurationPart> to) {
			for (ConfigurationPart part : from) {
				mscreenPart.removeChild(part);
			}
			for (ConfigurationPart part : to) {
				mscreenPart.addChild(part);
			}
		}
	}
}
