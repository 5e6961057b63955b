package org.ixvanix.efluibuilder.start;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.ixvanix.common.util.ProjectUtil;
import org.ixvanix.common.util.ProjectUtil.TizenProjectDescription;
import org.ixvanix.efluibuilder.core.configuration.device.Device;
import org.ixvanix.efluibuilder.core.configurator.Configurator;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.ixvanix.efluibuilder.model.part.ViewsPart;
import org.ixvanix.efluibuilder.model.renderDataGenerator.RenderDataGenerator;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;

import edjResourceSyncManager.EdjResourceSyncManager;
import edjResourceSyncManager.ResourceFileDuplicator;

/**
 * Job 8: imports the project folder (as job 11 does), builds a document for the project's
 * platform (as job 7 does: a common and one other screen configuration, one view, its
 * components) and prints the render data RenderDataGenerator makes of the view for the device,
 * orientation and locale given.
 * Arguments: PROJECT_FOLDER DEVICE ORIENTATION LOCALE CONFIG COMPONENT...
 *   CONFIG    = ID:DEVICE:ORIENTATION
 *   COMPONENT = TAG#ID[,NAME=VALUE|,NAME@CONFIGID=VALUE...]
 */
public final class RenderdataJob {

	public static void run(String[] args) throws CoreException {
		if (args.length < 5) {
			throw new IllegalArgumentException(
					"arguments: PROJECT_FOLDER DEVICE ORIENTATION LOCALE CONFIG COMPONENT...");
		}
		IProject project = RmJob.importProject(args[0]);
		TizenProjectDescription app = ProjectUtil.getTizenProjectDescription(project);
		Device device = AppManager.getAppManager().getDeviceManager().find(args[1]);
		if (device == null) {
			throw new IllegalArgumentException("no device " + args[1]);
		}

		String platform = app.getProfileName() + "-" + app.getVersion();
		DescriptorManager descriptors = Configurator.of(platform).getDescriptorManager();
		List<String> components = Arrays.asList(args).subList(5, args.length);
		ModelJob.checkDescribed(descriptors, platform, components);
		DocumentPart document = new DocumentPart(project.getName(), new ComponentDescriptor(descriptors));
		ModelJob.screens(document, List.of(args[4]));
		ViewsPart views = new ViewsPart("views", document);
		ViewPart view = new ViewPart("view", views);
		view.setPropertyValue("id", "view1");
		for (String component : components) {
			ModelJob.addComponent(view, component);
		}

		RenderDataGenerator generator = new RenderDataGenerator(project, app.getProfileName(), app.getVersion(),
				new ResourceFileDuplicator(), new EdjResourceSyncManager());
		System.out.println(generator.getJsonDataFromPart(view, args[3], device, args[2]));
	}

}
