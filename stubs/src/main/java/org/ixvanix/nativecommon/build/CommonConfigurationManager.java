// Replaces the SDK's native common library (org.ixvanix.nativecommon.build.CommonConfigurationManager)
// for this project.
package org.ixvanix.nativecommon.build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/** Edits the compiler settings of a build configuration. */
public final class CommonConfigurationManager {

	private CommonConfigurationManager() {
	}

	/** Adds the path to the compiler's include paths of the configuration, unless it is there already. */
	public static void appendIncludePathToCompiler(IConfiguration configuration, String path) {
		List<String> paths = new ArrayList<String>(Arrays.asList(configuration.getIncludePaths()));
		if (!paths.contains(path)) {
			paths.add(path);
			configuration.setIncludePaths(paths.toArray(new String[0]));
		}
	}
}
