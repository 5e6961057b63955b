package org.ixvanix.efluibuilder.model.app;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IEditorInput;
import org.ixvanix.efluibuilder.core.configuration.device.DeviceManager;
import org.ixvanix.efluibuilder.core.configurator.Configurator;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;

/**
 * The application (UI-builder project) an editor works on: its project and the platform it is
 * made for, as profile ("mobile", "wearable-circle", ...) and version ("2.4", "2.3.1", ...).
 * One per project; the one created last is the current one.
 */
public final class AppManager {
	private static Map<IProject, AppManager> appManagers = new HashMap<IProject, AppManager>();
	private static AppManager current = null;

	private IProject project;
	private String profile;
	private String version;

	private AppManager(IProject project, String profile, String version) {
		this.project = project;
		this.profile = profile;
		this.version = version;
	}

	/**
	 * Replaces any earlier one of the same project.
	 */
	public static synchronized AppManager createAppManager(IProject project, String profile, String version) {
		current = new AppManager(project, profile, version);
		appManagers.put(project, current);
		return current;
	}

	public static synchronized AppManager getAppManager() {
		return current;
	}

	/**
	 * The one of the project holding the input's file; null when the input is no workspace file
	 * or its project has none.
	 */
	public static synchronized AppManager getAppManager(IEditorInput input) {
		IFile file = input.getAdapter(IFile.class);
		if (file == null) {
			return null;
		}
		return appManagers.get(file.getProject());
	}

	public IProject getProject() {
		return project;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The widget descriptors of the platform profile-version; an unknown platform throws
	 * IllegalArgumentException.
	 */
	public DescriptorManager getDescriptorManager() {
		return Configurator.of(profile + "-" + version).getDescriptorManager(); //$NON-NLS-1$
	}

	/**
	 * The devices of the platform profile-version; an unknown platform throws
	 * IllegalArgumentException.
	 */
	public DeviceManager getDeviceManager() {
		return Configurator.of(profile + "-" + version).getDeviceManager(); //$NON-NLS-1$
	}
}
