// Replaces the SDK's native resource-manager library (org.ixvanix.nativecommon.rm.model) for this project.
package org.ixvanix.nativecommon.rm.model;

import java.util.Set;

import org.eclipse.core.resources.IFile;

/** The resource configuration of a project: its keys, each with the qualifiers of its folder. */
public final class ResConfig {

	private ResConfig() {
	}

	/** One file under res/contents/: its key, the qualifiers of its folder and the file. */
	public static final class Key {
		private final String name;
		private final Set<ITizenRMFeature> options;
		private final IFile res;

		Key(String name, Set<ITizenRMFeature> options, IFile res) {
			this.name = name;
			this.options = options;
			this.res = res;
		}

		String getName() {
			return name;
		}

		Set<ITizenRMFeature> getOptions() {
			return options;
		}

		public IFile getRes() {
			return res;
		}
	}
}
