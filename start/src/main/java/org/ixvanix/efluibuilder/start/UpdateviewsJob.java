package org.ixvanix.efluibuilder.start;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.ixvanix.efluibuilder.projectmigrator.ProjectMigrator;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.CodeWriterConstants;

/**
 * Job 6: updates the user views of a UI Builder project with the ProjectMigrator, as the user view
 * dialog does: the project's views (the files src/user_view/uib_ID_view.c), plus those given with
 * '+', less those given with '-' (their files are deleted), with the startup view given with '@'.
 * Then prints the views before, src/app_main.c and the files of src/user_view. The project is a
 * workspace project of that name, or else a folder imported as in job 5. An error dialog is
 * printed and closed. Arguments: PROJECT_OR_FOLDER [+VIEW...] [-VIEW...] [@STARTUP_VIEW]
 */
public final class UpdateviewsJob {

	public static void run(String[] args) throws Exception {
		if (args.length < 1) {
			throw new IllegalArgumentException("arguments: PROJECT_OR_FOLDER [+VIEW...] [-VIEW...] [@STARTUP_VIEW]");
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(Paths.get(args[0]).getFileName().toString());
		if (!project.exists()) {
			project = ConvertJob.importProject(Paths.get(args[0]));
		}
		List<String> views = userViews(project);
		System.out.println("views before: " + views);
		List<String> removed = new ArrayList<String>();
		String startup = null;
		for (int i = 1; i < args.length; i++) {
			String view = args[i].substring(1);
			switch (args[i].charAt(0)) {
			case '+':
				views.add(view);
				break;
			case '-':
				views.remove(view);
				removed.add(view);
				break;
			case '@':
				startup = view;
				break;
			default:
				throw new IllegalArgumentException("not +VIEW, -VIEW or @VIEW: " + args[i]);
			}
		}
		ProjectMigrator migrator = new ProjectMigrator(project);
		final String startupView = startup;
		ConvertJob.watchDialogs(new Runnable() {
			@Override
			public void run() {
				migrator.updateUserViews(views, removed, startupView, new NullProgressMonitor());
			}
		});

		ConvertJob.print(project, "src/" + CodeWriterConstants.APP_MAIN_C);
		System.out.println("== " + CodeWriterConstants.USER_VIEW_PATH + " ==");
		for (String file : ConvertJob.files(project)) {
			if (file.startsWith(CodeWriterConstants.USER_VIEW_PATH)) {
				System.out.println(file);
			}
		}
	}

	/** The ids of the project's user view files, in name order. */
	private static List<String> userViews(IProject project) throws Exception {
		List<String> views = new ArrayList<String>();
		String prefix = CodeWriterConstants.USER_VIEW_PATH + "/" + CodeWriterConstants.USER_VIEW_FILE_PRFIX;
		for (String file : ConvertJob.files(project)) {
			if (file.startsWith(prefix) && file.endsWith(CodeWriterConstants.USER_VIEW_FILE_POSTFIX)) {
				views.add(file.substring(prefix.length(), file.length() - CodeWriterConstants.USER_VIEW_FILE_POSTFIX.length()));
			}
		}
		return views;
	}
}
