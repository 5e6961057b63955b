/*
 * Launches one embedded OSGi framework per JVM and runs a named job class inside the start bundle.
 * The constructor keeps the framework's storage in WORKSPACE/.osgi, which is wiped on first init.
 * It installs the bundle jars and wraps the known non-bundle jars into synthetic bundles, then
 * resolves everything and starts four bundles in a fixed order. get caches the instance in
 * running, and stop clears it, so a later get launches a new framework. run captures what a job
 * prints, and main does get, call and stop, then exits with status 0 or 1.
 */
package org.ixvanix.efluibuilder.start;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * The start: does the host's part, as the IDE would, for the job named on the command line.
 * It launches an embedded Equinox with the platform bundles and this program's bundles (the jars
 * in the folder bundles/ beside this jar, and this jar itself), starts them, and calls
 * {@code org.ixvanix.efluibuilder.start.<Job>Job.run(String[])} inside this jar's bundle.
 *
 * <pre>java -jar start/target/start.jar WORKSPACE JOB [ARGS...]</pre>
 */
public final class Launcher {

	private static final String START_BUNDLE = "org.ixvanix.efluibuilder.start";

	/**
	 * Shared by get, which fills it, and stop, which clears it.
	 */
	private static Launcher running;

	private final Framework framework;

	private Launcher(File bundles, File startJar, File workspace) throws Exception {
		File storage = new File(workspace, ".osgi");
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", storage.getAbsolutePath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("osgi.instance.area", workspace.getAbsoluteFile().toURI().toString());
		// Takes the first FrameworkFactory on the class path, and throws NoSuchElementException if
		// there is none; init must come before any install, because it makes the bundle context
		// usable.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.init();

		// If bundles/ is missing, listFiles returns null and this line throws a
		// NullPointerException.
		List<File> jars = new ArrayList<File>(Arrays.asList(bundles.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		})));
		jars.add(startJar);
		List<File> batik = new ArrayList<File>();
		List<File> cdt = new ArrayList<File>();
		for (File jar : jars) {
			String name = jar.getName();
			// The framework jar is skipped and not installed as a bundle, since the framework
			// already runs from the class path.
			if (name.startsWith("org.eclipse.osgi-")) {
				continue;
			}
			// A jar with a Bundle-SymbolicName is installed as it is; others are kept only if
			// their names match one of the two groups, and the rest are dropped without notice.
			if (symbolicName(jar) != null) {
				install(jar);
			} else if (name.startsWith("batik-") || name.startsWith("xmlgraphics-commons") || name.startsWith("xml-apis-ext")) {
				batik.add(jar);
			} else if (name.startsWith("eclipse-cdt-core")) {
				cdt.add(jar);
			}
		}
		// jars that are no bundles: one synthetic bundle each group, as the IDE's own builds are
		if (!batik.isEmpty()) {
			// For example, batik-css and xmlgraphics-commons jars become one bundle,
			// org.apache.batik.css 1.19.0, whose packages starting with org.w3c.css.sac are
			// exported at version 1.3.0.
			install(wrap(storage, "org.apache.batik.css", "1.19.0", batik, "org.w3c.css.sac", "1.3.0"));
		}
		if (!cdt.isEmpty()) {
			install(wrap(storage, "org.eclipse.cdt.core", "8.5.0", cdt, null, null));
		}
		// Resolves all installed bundles before the start; SCR starts first and this jar's own
		// bundle last, and a name that is not installed throws BundleException.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		framework.start();
		start("org.apache.felix.scr");
		start("org.eclipse.core.resources");
		start("org.ixvanix.efluibuilder");
		start(START_BUNDLE);
	}

	private void install(File jar) throws BundleException {
		// With the reference: scheme, the jar is used in place instead of being copied into
		// storage.
		framework.getBundleContext().installBundle("reference:" + jar.toURI());
	}

	private void start(String symbolicName) throws BundleException {
		// Only the first bundle with that symbolic name is started.
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				bundle.start();
				return;
			}
		}
		throw new BundleException("Bundle not installed: " + symbolicName);
	}

	private static String symbolicName(File jar) throws IOException {
		try (JarFile file = new JarFile(jar)) {
			Manifest manifest = file.getManifest();
			// Returns null when the jar has no manifest or the manifest has no symbolic name.
			return manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		}
	}

	/** A bundle that holds the jars on its class path and exports all their packages. */
	private static File wrap(File dir, String symbolicName, String version, List<File> jars,
			String versionedPackage, String packageVersion) throws IOException {
		// Example class path: ".,batik-css.jar,xml-apis-ext.jar", which matches the inner jars
		// written at the wrapper's root below.
		StringBuilder classPath = new StringBuilder(".");
		Set<String> packages = new LinkedHashSet<String>();
		for (File jar : jars) {
			classPath.append(',').append(jar.getName());
			try (JarFile file = new JarFile(jar)) {
				for (JarEntry entry : Collections.list(file.entries())) {
					String name = entry.getName();
					// Skips classes in the default package and under META-INF; for example,
					// org/w3c/css/sac/Parser.class gives org.w3c.css.sac, and the set keeps the
					// first-seen order without duplicates.
					if (name.endsWith(".class") && name.indexOf('/') > 0 && !name.startsWith("META-INF")) {
						packages.add(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
					}
				}
			}
		}
		StringBuilder exports = new StringBuilder();
		for (String p : packages) {
			// This is a prefix match, so subpackages such as org.w3c.css.sac.helpers also get the
			// version.
			exports.append(exports.length() == 0 ? "" : ",").append(p)
					.append(versionedPackage != null && p.startsWith(versionedPackage) ? ";version=" + packageVersion : "");
		}
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", symbolicName);
		main.putValue("Bundle-Version", version);
		main.putValue("Bundle-ClassPath", classPath.toString());
		main.putValue("Export-Package", exports.toString());
		// Lets the wrapped classes load any exported package at run time without declared imports.
		main.putValue("DynamicImport-Package", "*");
		dir.mkdirs();
		// Written into storage; a wrapper of the same name from an earlier run is overwritten.
		File out = new File(dir, symbolicName + ".jar");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(out), manifest)) {
			for (File inner : jars) {
				jar.putNextEntry(new ZipEntry(inner.getName()));
				jar.write(java.nio.file.Files.readAllBytes(inner.toPath()));
				jar.closeEntry();
			}
		}
		return out;
	}

	/**
	 * The running host of this JVM, launched on first use: one framework a JVM, since SWT's native
	 * library loads once.
	 */
	public static synchronized Launcher get(File bundles, File startJar, File workspace) throws Exception {
		if (running == null) {
			running = new Launcher(bundles, startJar, workspace);
		}
		return running;
	}

	/** Runs a job inside the start bundle; what it prints comes back as the result. */
	public String run(String job, String... args) throws Throwable {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		java.io.PrintStream old = System.out;
		// Output goes both to the buffer and to the old stream, so the console still shows it.
		System.setOut(new java.io.PrintStream(new TeeStream(out, old), true, "UTF-8"));
		try {
			call(job, args);
		} finally {
			// Runs even when the job throws, so System.out is always restored.
			System.out.flush();
			System.setOut(old);
		}
		return out.toString("UTF-8");
	}

	private void call(String job, String[] args) throws Throwable {
		// For example, job "model" maps to org.ixvanix.efluibuilder.start.ModelJob; an empty job
		// name throws StringIndexOutOfBoundsException.
		String className = START_BUNDLE + "." + Character.toUpperCase(job.charAt(0)) + job.substring(1) + "Job";
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (START_BUNDLE.equals(bundle.getSymbolicName())) {
				Class<?> type = bundle.loadClass(className);
				try {
					// The cast passes the array as the single argument, not spread as varargs;
					// unwrapping the InvocationTargetException makes the caller see the job's own
					// exception.
					type.getMethod("run", String[].class).invoke(null, (Object) args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				// If no start bundle is installed, the method returns without running anything.
				return;
			}
		}
	}

	public void stop() throws Exception {
		framework.stop();
		// Waits up to 10 seconds, then clears the cache so that get launches anew.
		framework.waitForStop(10000);
		running = null;
	}

	/**
	 * Each write goes to a first, then to b.
	 */
	private static final class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream a;
		private final java.io.OutputStream b;

		TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) throws IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public void write(byte[] buf, int off, int len) throws IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}

	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("usage: java -jar start.jar WORKSPACE JOB [ARGS...]");
			System.exit(2);
		}
		int status = 0;
		Launcher launcher = null;
		try {
			// The location of this jar; bundles/ is looked up beside it.
			File startJar = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			launcher = get(new File(startJar.getParentFile(), "bundles"), startJar, new File(args[0]));
			launcher.call(args[1], Arrays.copyOfRange(args, 2, args.length));
		} catch (Throwable e) {
			e.printStackTrace();
			status = 1;
		} finally {
			try {
				if (launcher != null) {
					launcher.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 1;
			}
			System.exit(status);
		}
	}
}
