package org.ixvanix.efluibuilder.start;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.ixvanix.common.util.ProjectUtil;
import org.ixvanix.common.util.ProjectUtil.TizenProjectDescription;
import org.ixvanix.efluibuilder.core.configuration.device.ScreenDesc.DPI;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.efluibuilder.mscreen.rm.ResourceManagerUtil;

/**
 * Job 11: imports the project folder given on the command line into the workspace (as the IDE's
 * import of an existing project does), makes it the current application with the profile and
 * version of its tizen-manifest.xml (as opening its editor does) and prints what ResourceManagerUtil answers for it: the
 * locales, a message in every locale, the resource path for a key at each DPI,LOCALE given (and
 * for an empty key), and the resource and message keys without and with a prefix.
 * Arguments: PROJECT_FOLDER MESSAGE_ID RESOURCE_KEY DPI,LOCALE...
 */
public final class RmJob {

	static final String[] EXTENSIONS = { ".png" };
	static final String RESOURCE_PREFIX = "@resource/";
	static final String LOCALE_PREFIX = "@locale/";

	public static void run(String[] args) throws CoreException {
		if (args.length < 3) {
			throw new IllegalArgumentException("arguments: PROJECT_FOLDER MESSAGE_ID RESOURCE_KEY DPI,LOCALE...");
		}
		ResourceManagerUtil rm = new ResourceManagerUtil(importProject(args[0]));
		String[] locales = rm.getLocales();
		System.out.println("locales: " + String.join(" ", locales));
		for (String locale : locales) {
			System.out.println("message " + args[1] + " [" + locale + "]: " + rm.getMsg(args[1], locale));
		}
		for (int i = 3; i < args.length; i++) {
			String[] qualifiers = args[i].split(",");
			System.out.println("path " + args[2] + " [" + qualifiers[0] + " " + qualifiers[1] + "]: "
					+ rm.getResourcePath(args[2], DPI.valueOf(qualifiers[0]), qualifiers[1]));
		}
		System.out.println("path \"\": " + rm.getResourcePath("", DPI.ALL, ResourceManagerUtil.RM_LOCALE_ALL.getName()));
		System.out.println("resource keys: " + Arrays.toString(rm.getAllResourceKeys(null, EXTENSIONS)));
		System.out.println("resource keys " + RESOURCE_PREFIX + ": "
				+ Arrays.toString(rm.getAllResourceKeys(RESOURCE_PREFIX, EXTENSIONS)));
		System.out.println("message keys: " + Arrays.toString(rm.getMsgKeys(null)));
		System.out.println("message keys " + LOCALE_PREFIX + ": " + Arrays.toString(rm.getMsgKeys(LOCALE_PREFIX)));
	}

	/**
	 * Imports the folder as a project named after it (opened and refreshed if already imported from
	 * there) and
	 * makes it the current application.
	 */
	static IProject importProject(String folder) throws CoreException {
		File location = new File(folder).getAbsoluteFile();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(location.getName());
		if (project.exists() && (!location.equals(project.getLocation().toFile()) || !new File(location, ".project").exists())) {
			// A project of that name imported from another folder earlier, or from this folder before it
			// was copied anew: import this one instead.
			project.delete(IResource.NEVER_DELETE_PROJECT_CONTENT | IResource.FORCE, null);
		}
		if (!project.exists()) {
			IProjectDescription description = workspace.newProjectDescription(project.getName());
			description.setLocation(new Path(location.getPath()));
			project.create(description, null);
		}
		project.open(null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		TizenProjectDescription app = ProjectUtil.getTizenProjectDescription(project);
		AppManager.createAppManager(project, app.getProfileName(), app.getVersion());
		return project;
	}
}
