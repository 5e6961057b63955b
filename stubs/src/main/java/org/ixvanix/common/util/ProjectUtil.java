// Replaces the SDK's common library (org.ixvanix.common.util.ProjectUtil) for this project.
package org.ixvanix.common.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Facts about a Tizen native project. */
public final class ProjectUtil {

	/** The project's own manifest at its root. */
	public static final String MANIFEST_FILE = "tizen-manifest.xml";

	private ProjectUtil() {
	}

	/**
	 * Reads the project's manifest: the platform version is the api-version attribute of its root
	 * element, the profile the name of its profile element, as in
	 * {@code <manifest api-version="2.3.1" ...><profile name="wearable"/>...</manifest>}.
	 */
	public static TizenProjectDescription getTizenProjectDescription(IProject project) {
		IFile file = project.getFile(MANIFEST_FILE);
		try (InputStream in = file.getContents(true)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList profiles = root.getElementsByTagName("profile");
			String profile = profiles.getLength() > 0 ? ((Element) profiles.item(0)).getAttribute("name") : null;
			return new TizenProjectDescription(profile, root.getAttribute("api-version"));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + file.getFullPath() + ": " + e.getMessage(), e);
		}
	}

	/** The profile and platform version of a project. */
	public static final class TizenProjectDescription {
		private final String profileName;
		private final String version;

		TizenProjectDescription(String profileName, String version) {
			this.profileName = profileName;
			this.version = version;
		}

		/** "mobile", "wearable"... */
		public String getProfileName() {
			return profileName;
		}

		/** "2.3.1", "2.4"... */
		public String getVersion() {
			return version;
		}
	}
}
