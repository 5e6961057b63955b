// Replaces the SDK's tizen file library (org.ixvanix.uibuilder.tizenfile.TizenFileFormatter) for
// this project: the header of a tizen file, the "type" and "version" attributes of its root
// element, e.g. <tizen type="tizen-device" version="1">.
package org.ixvanix.uibuilder.tizenfile;

import org.w3c.dom.Element;

/** Reads the header of a tizen file from its root element. */
public class TizenFileFormatter {
	public static final String ATTRIBUTE_TYPE = "type"; //$NON-NLS-1$
	public static final String ATTRIBUTE_VERSION = "version"; //$NON-NLS-1$

	private final String type;
	private final String version;

	public TizenFileFormatter(Element rootElement) {
		type = rootElement.getAttribute(ATTRIBUTE_TYPE);
		version = rootElement.getAttribute(ATTRIBUTE_VERSION);
	}

	/** A header is valid when it names both a type and a version. */
	public boolean isValidate() {
		return !type.isEmpty() && !version.isEmpty();
	}

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}
}
