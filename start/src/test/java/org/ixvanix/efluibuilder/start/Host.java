package org.ixvanix.efluibuilder.start;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Runs a job through the start in this JVM, on the bundles this module packaged. */
final class Host {

	private static final File TARGET = new File("target");

	static {
		// a fresh workspace each run: projects left by an earlier run would change the jobs' input
		try (Stream<Path> old = Files.exists(new File(TARGET, "it-workspace").toPath())
				? Files.walk(new File(TARGET, "it-workspace").toPath()) : Stream.empty()) {
			old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String run(String job, String... args) throws Throwable {
		return Launcher.get(new File(TARGET, "bundles"), new File(TARGET, "start.jar"), new File(TARGET, "it-workspace"))
				.run(job, args);
	}
}
