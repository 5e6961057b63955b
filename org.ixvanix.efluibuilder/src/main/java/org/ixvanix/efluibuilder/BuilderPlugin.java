package org.ixvanix.efluibuilder;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the org.ixvanix.efluibuilder bundle: holds the shared instance whose image
 * registry ImageResources uses.
 */
public class BuilderPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.ixvanix.efluibuilder";

	private static BuilderPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static BuilderPlugin getDefault() {
		return plugin;
	}
}
