// Stands in for the IDE's C/C++ managed build (CDT org.eclipse.cdt.managedbuilder.core), which no
// served package provides. The settings are kept in the project's .cproject file, in this plain
// form (the first configuration is the default one):
//   <cproject>
//     <configuration name="Debug">
//       <includePath>"${workspace_loc:/${ProjName}/inc}"</includePath>
//     </configuration>
//     <configuration name="Release"/>
//   </cproject>
package org.eclipse.cdt.managedbuilder.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads and saves the managed build settings of projects. */
public final class ManagedBuildManager {

	/** The build settings file at the project's root. */
	public static final String SETTINGS_FILE = ".cproject";

	/** The settings read once are kept with the open project until it is closed or deleted. */
	private static final QualifiedName BUILD_INFO = new QualifiedName("org.eclipse.cdt.managedbuilder.core", "buildInfo");

	private ManagedBuildManager() {
	}

	/** The build settings of the resource's project; null when the project has no settings file. */
	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		IProject project = resource.getProject();
		try {
			BuildInfo info = (BuildInfo) project.getSessionProperty(BUILD_INFO);
			if (info == null) {
				IFile file = project.getFile(SETTINGS_FILE);
				if (!file.exists()) {
					return null;
				}
				info = BuildInfo.read(file);
				project.setSessionProperty(BUILD_INFO, info);
			}
			return info;
		} catch (CoreException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Writes the settings read for the project back to its settings file; false if there are none. */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		try {
			BuildInfo info = (BuildInfo) project.getSessionProperty(BUILD_INFO);
			if (info == null) {
				return false;
			}
			info.write(project.getFile(SETTINGS_FILE), force);
			return true;
		} catch (CoreException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private static final class BuildInfo implements IManagedBuildInfo, IManagedProject {
		private final List<Configuration> configurations = new ArrayList<Configuration>();

		static BuildInfo read(IFile file) throws CoreException {
			BuildInfo info = new BuildInfo();
			try (InputStream in = file.getContents(true)) {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				NodeList list = document.getDocumentElement().getElementsByTagName("configuration");
				for (int i = 0; i < list.getLength(); i++) {
					Element element = (Element) list.item(i);
					Configuration configuration = info.new Configuration(element.getAttribute("name"));
					NodeList paths = element.getElementsByTagName("includePath");
					for (int j = 0; j < paths.getLength(); j++) {
						configuration.includePaths.add(paths.item(j).getTextContent().trim());
					}
					info.configurations.add(configuration);
				}
			} catch (CoreException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read " + file.getFullPath() + ": " + e.getMessage(), e);
			}
			return info;
		}

		void write(IFile file, boolean force) throws CoreException {
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element root = document.createElement("cproject");
				document.appendChild(root);
				for (Configuration configuration : configurations) {
					Element element = document.createElement("configuration");
					element.setAttribute("name", configuration.name);
					for (String path : configuration.includePaths) {
						Element include = document.createElement("includePath");
						include.setTextContent(path);
						element.appendChild(include);
					}
					root.appendChild(element);
				}
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				StringWriter out = new StringWriter();
				transformer.transform(new DOMSource(document), new StreamResult(out));
				// Writes only the plain form read here, so anything else the settings file held is
				// lost, whereas CDT saves its full project description to .cproject.
				file.setContents(new ByteArrayInputStream(out.toString().getBytes("UTF-8")), force, false, null);
			} catch (CoreException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("Cannot write " + file.getFullPath() + ": " + e.getMessage(), e);
			}
		}

		@Override
		public IConfiguration getDefaultConfiguration() {
			return configurations.isEmpty() ? null : configurations.get(0);
		}

		@Override
		public IConfiguration[] getConfigurations() {
			return configurations.toArray(new IConfiguration[0]);
		}

		private final class Configuration implements IConfiguration {
			private final String name;
			private final List<String> includePaths = new ArrayList<String>();

			Configuration(String name) {
				this.name = name;
			}

			@Override
			public IManagedProject getManagedProject() {
				return BuildInfo.this;
			}

			@Override
			public String[] getIncludePaths() {
				return includePaths.toArray(new String[0]);
			}

			@Override
			public void setIncludePaths(String[] paths) {
				includePaths.clear();
				includePaths.addAll(List.of(paths));
			}
		}
	}
}
