package org.ixvanix.efluibuilder.mscreen.configurator;

/**
 * Notified by MScreenQualifierManager whenever the current configuration or the locale changes.
 */
public interface IScreenConfigurationSelectionChangedListener {

	/**
	 * called when a configuration is selected
	 * 
	 * @param manager
	 */
	void configurationSelected(MScreenQualifierManager manager);
}
