package org.ixvanix.efluibuilder.start;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.ixvanix.efluibuilder.projectmigrator.ProjectConvertParam;
import org.ixvanix.efluibuilder.projectmigrator.ProjectMigrator;

/**
 * Job 5: imports the native project folder given on the command line into the workspace (its
 * files copied, as the IDE's import does), converts it with the ProjectMigrator into a UI Builder
 * project (a clone of the given name, with the given user views, the first being the startup
 * view; the UI Builder entry replaces the body of main), then prints the clone's new files, its
 * build settings and its rewritten entry file. An error dialog the migrator opens is printed and
 * closed. Arguments: FOLDER ENTRY_FILE CLONE_NAME [VIEW...]
 */
public final class ConvertJob {

	public static void run(String[] args) throws Exception {
		if (args.length < 3) {
			throw new IllegalArgumentException("arguments: FOLDER ENTRY_FILE CLONE_NAME [VIEW...]");
		}
		IProject project = importProject(Paths.get(args[0]));
		List<String> views = Arrays.asList(args).subList(3, args.length);
		ProjectConvertParam param = new ProjectConvertParam(args[2], args[1], true, false, new ArrayList<String>(views),
				views.isEmpty() ? null : views.get(0));
		watchDialogs(new Runnable() {
			@Override
			public void run() {
				new ProjectMigrator(project).convertToUIB(param, new NullProgressMonitor());
			}
		});

		IProject clone = ResourcesPlugin.getWorkspace().getRoot().getProject(args[2]);
		System.out.println("clone " + clone.getName() + (clone.exists() ? "" : ": none"));
		if (!clone.exists()) {
			return;
		}
		Set<String> newFiles = files(clone);
		newFiles.removeAll(files(project));
		System.out.println("new files:");
		for (String file : newFiles) {
			System.out.println("  " + file);
		}
		print(clone, ".cproject");
		print(clone, args[1]);
	}

	/**
	 * The workspace project named after the folder; made on first use with a copy of the folder's
	 * files.
	 */
	static IProject importProject(Path folder) throws CoreException, IOException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getFileName().toString());
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			Path target = Paths.get(project.getLocationURI());
			try (Stream<Path> paths = Files.walk(folder)) {
				for (Path path : paths.collect(Collectors.toList())) {
					Path copy = target.resolve(folder.relativize(path).toString());
					if (Files.isDirectory(path)) {
						Files.createDirectories(copy);
					} else if (!Files.exists(copy)) {
						Files.copy(path, copy);
					}
				}
			}
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		return project;
	}

	/** Runs the work on this thread; any dialog it opens is printed and closed. */
	static void watchDialogs(Runnable work) {
		Display display = Display.getDefault();
		Runnable watch = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (!shell.isDisposed() && shell.isVisible()) {
						List<String> texts = new ArrayList<String>();
						labels(shell, texts);
						System.out.println("dialog: " + shell.getText() + ": " + String.join(" ", texts));
						shell.close();
					}
				}
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, watch);
		try {
			work.run();
		} finally {
			display.timerExec(-1, watch);
		}
	}

	private static void labels(Control control, List<String> texts) {
		if (control instanceof Label && !((Label) control).getText().isEmpty()) {
			texts.add(((Label) control).getText());
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				labels(child, texts);
			}
		}
	}

	/** Project-relative paths of the project's files (not the workspace's .project). */
	static Set<String> files(IProject project) throws IOException {
		Path root = Paths.get(project.getLocationURI());
		Set<String> files = new TreeSet<String>();
		try (Stream<Path> paths = Files.walk(root)) {
			for (Path path : paths.collect(Collectors.toList())) {
				String file = root.relativize(path).toString();
				if (Files.isRegularFile(path) && !file.equals(".project")) {
					files.add(file);
				}
			}
		}
		return files;
	}

	static void print(IProject project, String path) {
		System.out.println("== " + path + " ==");
		try {
			System.out.print(new String(Files.readAllBytes(Paths.get(project.getFile(path).getLocationURI())),
					StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
