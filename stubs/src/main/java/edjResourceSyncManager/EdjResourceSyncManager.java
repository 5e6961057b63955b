// Replaces the SDK's EDJ resource sync library (edjResourceSyncManager) for this project.
package edjResourceSyncManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the resource files the renderer was given, as paths relative to the project's res
 * folder (e.g. "images/a.png"), so that changes to them can be synced to the renderer.
 */
public class EdjResourceSyncManager {
	private final Set<String> observeTargetPaths = new LinkedHashSet<String>();

	/** Adds the path once; a path already observed is kept as it is. */
	public synchronized void addObserveTargetPath(String path) {
		observeTargetPaths.add(path);
	}
}
