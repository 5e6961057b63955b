// Replaces the SDK's tizen file library (org.ixvanix.uibuilder.tizenfile.TizenFileReader) for
// this project: reads a tizen file (an XML file with a type/version header) into a DOM document.
package org.ixvanix.uibuilder.tizenfile;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Base of the readers of tizen files. */
public class TizenFileReader {

	protected static Document readFile(String filePath) throws IOException, SAXException,
			ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
	}
}
