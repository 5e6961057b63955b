/*
 * Turns a DOM document into text by running it through an XSLT stylesheet that is itself given as
 * a DOM document.
 */
package org.ixvanix.efluibuilder.utility;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * XML helpers.
 */
public final class XMLUtil {

	private XMLUtil() {
	}

	/** Applies the stylesheet xsl to doc and returns the output as text. */
	public static String transform(Document doc, Document xsl) throws TransformerException, IOException {
		StringWriter writer = new StringWriter();
		// Each call builds a new factory and transformer, so the stylesheet is read again every
		// time; the output goes to an in-memory writer.
		TransformerFactory.newInstance().newTransformer(new DOMSource(xsl))
				.transform(new DOMSource(doc), new StreamResult(writer));
		writer.close();
		return writer.toString();
	}
}
