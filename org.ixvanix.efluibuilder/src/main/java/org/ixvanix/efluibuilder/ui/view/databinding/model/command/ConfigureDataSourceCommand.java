/*
 * An undoable GEF command that adds, removes, renames or replaces a data source through
 * DataBindingManager, taking the action from its BindingDataSetEventType. execute records the
 * position, the old name or the replaced source before changing anything, and undo reads those
 * fields back. Undo therefore belongs after execute on the same instance. Any other event type
 * does nothing in either method.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.model.command;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingDataSetEvent.BindingDataSetEventType;

public class ConfigureDataSourceCommand extends Command {
	private BindingDataSetEventType type;
	private DataBindingManager dataBindingManager;
	private BindingData dataSource;
	private BindingData originalDataSource;
	private Part nextSibling;
	private String value;
	private String oldName;

	public ConfigureDataSourceCommand(final BindingDataSetEventType type,
			final DataBindingManager dataBindingManager, final BindingData dataSource) {
		super("Configure DataSource");
		this.dataSource = dataSource;
		this.dataBindingManager = dataBindingManager;
		this.type = type;
	}

	public ConfigureDataSourceCommand(final BindingDataSetEventType type,
			final DataBindingManager dataBindingManager, final BindingData dataSource, final String value) {
		super("Configure DataSource");
		this.type = type;
		this.dataBindingManager = dataBindingManager;
		this.dataSource = dataSource;
		this.value = value;
	}

	@Override
	public void execute() {
		switch (type) {
		case DATASOURCE_ADDED:
			// The manager picks the insertion point. Undo removes the source by reference and does
			// not read this sibling.
			nextSibling = dataBindingManager.getNextSiblingToAddDataSource();
			dataBindingManager.addDataSource(dataSource, nextSibling);
			break;
		case DATASOURCE_REMOVED:
			nextSibling = dataSource.getNextSibling();
			dataBindingManager.removeDataSource(dataSource);
			break;
		case DATASOURCE_RENAMED:
			oldName = dataSource.getSourceName();
			dataBindingManager.renameDataSource(dataSource, value);
			break;
		case DATASOURCE_CHANGED:
			// This replaces the first source whose name matches and keeps its place. Example: for
			// sources A, B, C and a new B, the old B is removed and the new B is inserted before
			// C. With no match nothing changes, and originalDataSource stays null.
			for (BindingData data : dataBindingManager.getDataSources()) {
				if (data.getSourceName().equals(dataSource.getSourceName())) {
					nextSibling = data.getNextSibling();
					originalDataSource = data;
					dataBindingManager.removeDataSource(data);
					dataBindingManager.addDataSource(dataSource, nextSibling);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both overrides keep GEF Command's default answers.
	 */
	@Override
	public boolean canExecute() {
		return super.canExecute();
	}

	@Override
	public boolean canUndo() {
		return super.canUndo();
	}

	@Override
	public void undo() {
		switch (type) {
		case DATASOURCE_ADDED:
			dataBindingManager.removeDataSource(dataSource);
			break;
		case DATASOURCE_REMOVED:
			dataBindingManager.addDataSource(dataSource, nextSibling);
			break;
		case DATASOURCE_RENAMED:
			dataBindingManager.renameDataSource(dataSource, oldName);
			break;
		case DATASOURCE_CHANGED:
			// This finds the source that now holds the name, which is the one execute inserted,
			// and then puts the original back before the recorded sibling.
			List<BindingData> sources = dataBindingManager.getDataSources();
			BindingData sourceToRemove = null;
			for (BindingData sourceData : sources) {
				if (sourceData.getSourceName().equals(dataSource.getSourceName())) {
					sourceToRemove = sourceData;
					break;
				}
			}
			dataBindingManager.removeDataSource(sourceToRemove);
			dataBindingManager.addDataSource(originalDataSource, nextSibling);
			break;
		default:
			break;
		}
	}
}
