/*
 * Generates C source for one UI view by running XSLT stylesheets over a DOM layout document and
 * writing the text output into a target project tree. generate reads the view's id, opens one
 * writer per output file under targetDirectory, and runs three transforms in order: header, view
 * source, then connection source. Stylesheets come from the res folder of this plugin's bundle
 * unless xslDirectory is set, in which case files of the same names in that directory are used.
 * Each transform closes its writer, and the id cached by getViewId ties an instance to the first
 * view it names.
 */
package org.ixvanix.efluibuilder.codegenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ViewCodeGenerator {

	private static Logger logger = LoggerFactory.getLogger(ViewCodeGenerator.class);

	private static final String UI_VIEW_HEADER = "res/uib_view_header.xsl"; //$NON-NLS-1$
	private static final String UI_VIEW_SOURCE = "res/uib_view_source.xsl"; //$NON-NLS-1$

	private static final String UI_CONNECTION_SOURCE = "res/uib_connection_source.xsl"; //$NON-NLS-1$

	/**
	 * Root of the generated project; output paths are built beneath it, and FileWriter does not
	 * create missing directories, so src/managed/inc, src/managed/src/view and
	 * src/managed/src/connection must already exist.
	 */
	private File targetDirectory;

	/**
	 * Null selects the bundled stylesheets; a directory selects files loaded from disk, which run
	 * without the bundle include resolver and receive only the view name as a parameter.
	 */
	private File xslDirectory = null;

	/**
	 * Filled by the first getViewId call that finds an id; later calls return it whatever node
	 * they are given.
	 */
	private String viewId;

	/**
	 * Passed as stylesheet parameter is_version_rm_support, only on the bundled-stylesheet path
	 * and only when non-null.
	 */
	private String isRMSupportVersion;

	/**
	 * Passed as stylesheet parameter profile under the same conditions as isRMSupportVersion.
	 */
	private String profile;

	public ViewCodeGenerator(File targetDirectory, String isRMSupportVersion, String profile) {
		this.targetDirectory = targetDirectory;
		this.isRMSupportVersion = isRMSupportVersion;
		this.profile = profile;
	}

	/**
	 * Scans the attributes for one named id and returns its value, or null when there is none; a
	 * DOM element holds at most one attribute of a given name.
	 */
	private String findViewName(Node node) {
		String viewName = null;
		Node item = null;
		NamedNodeMap attributes = node.getAttributes();
		for (int loopAttributes = 0; loopAttributes < attributes.getLength(); loopAttributes++) {
			item = attributes.item(loopAttributes);
			if (item.getNodeName().equals("id")) { //$NON-NLS-1$
				viewName = item.getNodeValue();
			}
		}
		return viewName;
	}

	/**
	 * Each writer is opened when its call's arguments are evaluated, so if the header transform
	 * throws, the view and connection files are never created. The transforms take the whole
	 * document as input; node only supplies the view name and the file names. For id main the
	 * outputs are inc/uib_main_view.h, src/view/uib_main_view.c and
	 * src/connection/uib_main_connection.c.
	 */
	public void generate(Document doc, Node node) throws TransformerException, IOException {
		String viewName = findViewName(node);
		generateViewHeader(doc, getDestinationWriterForHeader(node), viewName);
		generateViewCode(doc, getDestinationWriterForCode(node), viewName);
		generateConnectionCode(doc, node, getDestinationWriterForConnection(node), viewName);
	}

	public void generateViewHeader(Node node, Writer destination, String viewName) throws TransformerException, IOException {
		// The bundled stream is opened even when xslDirectory is set. It is closed after
		// generation in both branches, also when it fails.
		InputStream fileStream = openStream(UI_VIEW_HEADER);
		try {
			if (xslDirectory == null) {
				generateCode(node, destination, new StreamSource(fileStream), viewName);
			} else {
				generateCode(node, destination, getXslFileForViewHeader(), viewName);
			}
		} finally {
			fileStream.close();
		}
	}

	public void generateViewCode(Node node, Writer destination, String viewName) throws TransformerException, IOException {
		InputStream fileStream = openStream(UI_VIEW_SOURCE);
		try {
			if (xslDirectory == null) {
				generateCode(node, destination, new StreamSource(fileStream), viewName);
			} else {
				generateCode(node, destination, getXslFileForViewSource(), viewName);
			}
		} finally {
			fileStream.close();
		}
	}

	/**
	 * Unlike the other two generators, this takes both document and node; the transform input is
	 * doc, and node is not read in the body.
	 */
	public void generateConnectionCode(Document doc, Node node, Writer destination, String viewName) throws TransformerException, IOException {
		InputStream fileStream = openStream(UI_CONNECTION_SOURCE);
		try {
			if (xslDirectory == null) {
				generateCode(doc, destination, new StreamSource(fileStream), viewName);
			} else {
				generateCode(doc, destination, getXslFileForConnectionSource(), viewName);
			}
		} finally {
			fileStream.close();
		}
	}

	/**
	 * Looks the path up relative to the root of the bundle with this symbolic name. It returns
	 * null after logging when the bundle is not installed or has no such entry; otherwise it
	 * returns an open stream that the caller must close.
	 */
	private InputStream openStream(String resourcePath) throws IOException {
		Bundle bundle = Platform.getBundle("org.ixvanix.efluibuilder.codegenerator"); //$NON-NLS-1$
		if (bundle == null) {
			logger.error("Invalid bundle"); //$NON-NLS-1$
			return null;
		}
		URL resourceUrl = bundle.getResource(resourcePath);
		if (resourceUrl == null) {
			logger.error("Invalid resource"); //$NON-NLS-1$
			return null;
		}
		InputStream stream = resourceUrl.openStream();
		if (stream == null) {
			logger.error("Invalid stream"); //$NON-NLS-1$
			return null;
		}
		return stream;
	}

	/**
	 * The stylesheet is read from disk with no URIResolver set, so relative includes resolve
	 * against the file's own location under the default JAXP rules.
	 */
	private void generateCode(Node node, Writer destination, File xslFile, String viewName) throws TransformerException, IOException {
		TransformerFactory transFactory = TransformerFactory.newInstance();
		Transformer transformer = transFactory.newTransformer(new StreamSource(xslFile));
		transformer.setOutputProperty("encoding", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		// write a text file, not XML
		transformer.setOutputProperty("method", "text"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setOutputProperty("indent", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setOutputProperty("omit-xml-declaration", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setParameter("current_view_name", viewName); //$NON-NLS-1$

		// Closes the caller's writer, also when the transform fails. The caller must not write to
		// it or reuse it afterwards.
		try {
			transformer.transform(new DOMSource(node), new StreamResult(destination));
		} finally {
			destination.close();
		}
	}

	/**
	 * Used for the bundled stylesheets; optional parameters are set only when non-null.
	 */
	private void generateCode(Node node, Writer destination, StreamSource xslSource, String viewName) throws TransformerException, IOException {
		TransformerFactory transFactory = TransformerFactory.newInstance();
		// Includes and imports are looked up in the bundle's res folder, ignoring base, so href
		// common.xsl becomes res/common.xsl. Returning null on an I/O error lets the processor
		// fall back to resolving href itself.
		transFactory.setURIResolver(new URIResolver() {
			@Override
			public Source resolve(String href, String base) throws TransformerException {
				String newXSLpath = new StringBuilder("res/").append(href).toString(); //$NON-NLS-1$
				try {
					return new StreamSource(openStream(newXSLpath));
				} catch (IOException err) {
					logger.error(err.getMessage());
					return null;
				}
			}
		});

		Transformer transformer = transFactory.newTransformer(xslSource);
		transformer.setOutputProperty("encoding", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		// write a text file, not XML
		transformer.setOutputProperty("method", "text"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setOutputProperty("indent", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setOutputProperty("omit-xml-declaration", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
		// A view without an id has no name: the stylesheet's default applies (a null parameter value throws).
		if (viewName != null) {
			transformer.setParameter("current_view_name", viewName); //$NON-NLS-1$
		}
		if (isRMSupportVersion != null) {
			transformer.setParameter("is_version_rm_support", isRMSupportVersion); //$NON-NLS-1$
		}
		if (profile != null) {
			transformer.setParameter("profile", profile); //$NON-NLS-1$
		}

		// The destination writer is closed after the transform, also when it fails, so each writer
		// can be used for one generation only.
		try {
			transformer.transform(new DOMSource(node), new StreamResult(destination));
		} finally {
			destination.close();
		}

	}

	/**
	 * The three disk stylesheet names match the bundled resource names, so a custom directory must
	 * supply all three files.
	 */
	private File getXslFileForViewSource() {
		return new File(xslDirectory, "uib_view_source.xsl"); //$NON-NLS-1$
	}

	private File getXslFileForViewHeader() {
		return new File(xslDirectory, "uib_view_header.xsl"); //$NON-NLS-1$
	}

	private Writer getDestinationWriterForCode(Node node) throws IOException {
		File destinationFile = new File(targetDirectory, new StringBuilder("src/managed/src/view/") //$NON-NLS-1$
				.append(getSourceFileName(node)).toString());

		return new FileWriter(destinationFile);
	}

	private Writer getDestinationWriterForHeader(Node node) throws IOException {
		File destinationFile = new File(targetDirectory, new StringBuilder("src/managed/inc/") //$NON-NLS-1$
				.append(getHeaderFileName(node)).toString());
		return new FileWriter(destinationFile);
	}

	/**
	 * When the node has no id attribute, nothing is cached and null is returned, so the file names
	 * below contain the text null, since StringBuilder appends a null reference as null.
	 */
	public String getViewId(Node node) {
		if (viewId == null) {
			Node item = node.getAttributes().getNamedItem("id"); //$NON-NLS-1$
			if (item != null) {
				viewId = item.getTextContent();
			}
		}
		return viewId;
	}

	/**
	 * For id main this gives uib_main_view.c, written under src/managed/src/view.
	 */
	public String getSourceFileName(Node node) {
		return new StringBuilder("uib_").append(getViewId(node)).append("_view.c").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHeaderFileName(Node node) {
		return new StringBuilder("uib_").append(getViewId(node)).append("_view.h").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private File getXslFileForConnectionSource() {
		return new File(xslDirectory, "uib_connection_source.xsl"); //$NON-NLS-1$
	}

	private Writer getDestinationWriterForConnection(Node node) throws IOException {
		File destinationFile = new File(targetDirectory, new StringBuilder("src/managed/src/connection/") //$NON-NLS-1$
				.append(getConnectionFileName(node)).toString());
		return new FileWriter(destinationFile);
	}

	/**
	 * For id main this gives uib_main_connection.c, written under src/managed/src/connection.
	 */
	public String getConnectionFileName(Node node) {
		return new StringBuilder("uib_").append(getViewId(node)).append("_connection.c").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
