package org.ixvanix.efluibuilder.start;

import java.io.File;

/** Runs a job through the start in this JVM, on the bundles this module packaged. */
final class Host {

	static String run(String job, String... args) throws Throwable {
		File target = new File("target");
		return Launcher.get(new File(target, "bundles"), new File(target, "start.jar"), new File(target, "it-workspace"))
				.run(job, args);
	}
}
