// Replaces the SDK's EDJ resource sync library (edjResourceSyncManager) for this project.
package edjResourceSyncManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Copies resource files into a temp folder of its own, so that the renderer reads a copy and the
 * original stays free to be edited.
 */
public class ResourceFileDuplicator {
	private Path tempFolder = null;

	/**
	 * Copies the file into the temp folder (created on first use), replacing an earlier copy of
	 * the same name, and returns the copy's path; null when the file cannot be copied.
	 */
	public synchronized String copyFileToTempFolder(String path) {
		try {
			if (tempFolder == null) {
				tempFolder = Files.createTempDirectory("resources"); //$NON-NLS-1$
			}
			Path source = Paths.get(path);
			return Files.copy(source, tempFolder.resolve(source.getFileName()),
					StandardCopyOption.REPLACE_EXISTING).toString();
		} catch (IOException e) {
			return null;
		}
	}
}
