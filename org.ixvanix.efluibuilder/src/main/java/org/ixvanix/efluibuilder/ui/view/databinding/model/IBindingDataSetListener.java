package org.ixvanix.efluibuilder.ui.view.databinding.model;

/**
 * This interface defines the listening point to monitor to update the Tree's model
 * it has been used when data model objects are modifying.
 * 
 * There will be an implementation of this interface and it will be added as listener
 *  to the class that holds the data model objects
 */
public interface IBindingDataSetListener {

	/**
	 * This method is called when all Data Sources have been removed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void allDataSourcesReseted(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Source has been added to the Databinding Editor
	 * 
	 * @param event
	 */
	void dataSourceAdded(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Source has been removed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void dataSourceRemoved(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Source has been renamed
	 * 
	 * @param event
	 */
	void dataSourceRenamed(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Source has been moved
	 */
	void dataSourceMoved(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Source has been changed
	 */
	void dataSourceChanged(BindingDataSetEvent event);

	/**
	 * This method is called when all Data Model have been removed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void allDataModelReseted(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Model has been added to the Databinding
	 * Editor
	 * 
	 * @param event
	 */
	void dataModelAdded(final BindingDataSetEvent event);

	/**
	 * This method is called when a Data Model has been removed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void dataModelRemoved(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Model has been renamed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void dataModelRenamed(final BindingDataSetEvent event);

	/**
	 * This method is called when a Data Model is moved from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void dataModelMoved(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Model is changed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void dataModelChanged(BindingDataSetEvent event);

	/**
	 * This method is called when a Data Model Item has been renamed from the
	 * Databinding Editor
	 * 
	 * @param event
	 */
	void dataModelItemRenamed(final BindingDataSetEvent event);
}
