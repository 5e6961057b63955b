package org.ixvanix.efluibuilder.start;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.ixvanix.efluibuilder.core.configuration.device.Device;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.efluibuilder.model.part.ConfigurationPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.mscreen.configurator.IScreenConfigurationSelectionChangedListener;
import org.ixvanix.efluibuilder.mscreen.configurator.MScreenQualifierManager;
import org.ixvanix.efluibuilder.mscreen.configurator.MscreenConstants;
import org.ixvanix.efluibuilder.mscreen.configurator.ScreenConfiguration;

/**
 * Job 9: imports the project folder (as RmJob does), builds a document as ModelJob does (a common
 * configuration and one per CONFIG), opens an MScreenQualifierManager on it with the editor input
 * of a layout file of the project (as the editor does) and prints its screen configurations, the
 * lookup of every device and orientation, then, with a listener added, selects each configuration
 * (current device, orientation, screen size) and sets the locale twice.
 * Arguments: PROJECT_FOLDER LOCALE CONFIG...   CONFIG = NAME:DEVICE:ORIENTATION
 */
public final class MscreenJob {

	static final String LAYOUT_FILE = "layout.uib";

	public static void run(String[] args) throws CoreException {
		if (args.length < 3) {
			throw new IllegalArgumentException("arguments: PROJECT_FOLDER LOCALE CONFIG...");
		}
		IProject project = RmJob.importProject(args[0]);
		MScreenPart mscreen = document(args, 2);
		MScreenQualifierManager manager = new MScreenQualifierManager(mscreen, editorInput(project.getFile(LAYOUT_FILE)));

		System.out.println("screen configurations:");
		for (ScreenConfiguration config : manager.getScreenConfiguration()) {
			System.out.println("  " + config);
		}
		System.out.println("current " + describe(manager));
		for (Device device : AppManager.getAppManager().getDeviceManager().getDevices()) {
			for (String orientation : MscreenConstants.ORIENTATIONS) {
				ConfigurationPart part = manager.getConfigurePartFromQualifiers(device, orientation);
				System.out.println("lookup " + device.getName() + " " + orientation + ": "
						+ (part == null ? null : part.getName()));
			}
		}

		manager.addConfigureSelectionChangedListener(new IScreenConfigurationSelectionChangedListener() {
			@Override
			public void configurationSelected(MScreenQualifierManager m) {
				System.out.println("  listener: " + describe(m) + ", locale " + m.getCurrentLocale());
			}
		});
		for (Part child : mscreen.getChildren()) {
			ConfigurationPart config = (ConfigurationPart) child;
			if (config == manager.getCommonConfigurationPart()) {
				continue;
			}
			System.out.println("select " + config.getName());
			manager.setCurrentConfigurePart(config);
			Device device = manager.getCurrentDevice();
			Point size = manager.getScreenSize();
			System.out.println("  device " + device.getName() + " " + device.getWidth() + "x" + device.getHeight()
					+ ", orientation " + manager.getCurrentOrientation() + ", screen size " + size.x + "x" + size.y);
		}
		for (int i = 0; i < 2; i++) {
			System.out.println("set locale " + args[1]);
			manager.setLocale(args[1]);
		}
	}

	private static String describe(MScreenQualifierManager manager) {
		Device device = manager.getCurrentDevice();
		return "configuration " + manager.getCurrentConfigurePart().getName() + ", device "
				+ (device == null ? null : device.getName()) + ", orientation " + manager.getCurrentOrientation();
	}

	/**
	 * A document as ModelJob builds it: the common configuration, then one per CONFIG argument
	 * from index first on (id = NAME, type custom).
	 */
	static MScreenPart document(String[] args, int first) {
		return ModelJob.screens(new DocumentPart("document", null), Arrays.asList(args).subList(first, args.length));
	}

	/**
	 * The editor input the IDE hands an editor opened on a workspace file: it adapts to the file.
	 */
	static IEditorInput editorInput(IFile file) {
		return new IEditorInput() {
			@Override
			public <T> T getAdapter(Class<T> adapter) {
				return adapter == IFile.class ? adapter.cast(file) : null;
			}

			@Override
			public boolean exists() {
				return file.exists();
			}

			@Override
			public ImageDescriptor getImageDescriptor() {
				return null;
			}

			@Override
			public String getName() {
				return file.getName();
			}

			@Override
			public IPersistableElement getPersistable() {
				return null;
			}

			@Override
			public String getToolTipText() {
				return file.getFullPath().toString();
			}
		};
	}
}
