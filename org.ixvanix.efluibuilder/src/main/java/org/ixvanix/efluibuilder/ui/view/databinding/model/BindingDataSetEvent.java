package org.ixvanix.efluibuilder.ui.view.databinding.model;

/**
 * A change of the data sources or data models, as IBindingDataSetListener receives it; its type
 * also picks the branch of the data binding commands.
 */
public class BindingDataSetEvent {

	public enum BindingDataSetEventType {
		DATASOURCE_ADDED, DATASOURCE_REMOVED, DATASOURCE_RENAMED, DATASOURCE_CHANGED,
		DATAMODEL_ADDED, DATAMODEL_REMOVED, DATAMODEL_RENAMED, DATAMODEL_ITEM_ADDED,
		DATAMODEL_ITEM_REMOVED, DATAMODEL_ITEM_RENAMED, DATAMODEL_SET_DATASOURCE, DATAMODEL_UNLINK
	}
}
