/*
 * Turns a screenDesc element into a ScreenDesc by reading its property elements, each a pair of
 * name and value attributes. The five recognised names map onto the matching setters: width and
 * height are parsed as integers, DPI goes through the string form of setDPI, and the other two are
 * stored as text. Absent properties and unknown names leave the ScreenDesc defaults in place.
 */
package org.ixvanix.efluibuilder.core.configuration.device;

import org.ixvanix.efluibuilder.core.configurator.ConfiguratorConstants;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScreenDescDeserializer {
	
	public static final String ELEMENT_SCREENDESC = "screenDesc"; //$NON-NLS-1$
	
	public static final String ATTRIBUTE_WIDTH = "width"; //$NON-NLS-1$
	public static final String ATTRIBUTE_HEIGHT = "height"; //$NON-NLS-1$
	public static final String ATTRIBUTE_DISPLAYSIZE = "dispalySize"; //$NON-NLS-1$
	public static final String ATTRIBUTE_DPI = "DPI"; //$NON-NLS-1$
	public static final String ATTRIBUTE_ASPECTRATIO = "aspectRatio"; //$NON-NLS-1$
	
	public static ScreenDesc parseElement(Element screenDescElement) {
		if (screenDescElement == null) {
			throw new IllegalArgumentException();
		}

		// The node name must be exactly screenDesc; a null element or any other name throws
		// IllegalArgumentException before anything is read.
		if (!screenDescElement.getNodeName().equals(ELEMENT_SCREENDESC)) {
			throw new IllegalArgumentException();
		}

		ScreenDesc screenDesc = new ScreenDesc();

		// Property elements are collected at any depth below screenDesc, and when two carry the
		// same name the later one in document order wins: name=width value=720 followed by
		// name=width value=1080 leaves the width at 1080.
		NodeList nodeList = screenDescElement
				.getElementsByTagName(ConfiguratorConstants.ELEMENT_PROPERTY);

		int nodeLength = nodeList.getLength();

		for (int i = 0; i < nodeLength; i++) {
			Element property = (Element) nodeList.item(i);
			String name = property
					.getAttribute(ConfiguratorConstants.ATTRIBUTE_NAME);

			if (name.equals(ATTRIBUTE_WIDTH)) {
				// A missing or non-numeric value throws NumberFormatException, which is not caught
				// here or by its callers.
				screenDesc.setWidth(Integer.valueOf(property
						.getAttribute(ConfiguratorConstants.ATTRIBUTE_VALUE)));
			} else if (name.equals(ATTRIBUTE_HEIGHT)) {
				screenDesc.setHeight(Integer.valueOf(property
						.getAttribute(ConfiguratorConstants.ATTRIBUTE_VALUE)));
			} else if (name.equals(ATTRIBUTE_DISPLAYSIZE)) {
				screenDesc.setDisplaySize(property
						.getAttribute(ConfiguratorConstants.ATTRIBUTE_VALUE));
			} else if (name.equals(ATTRIBUTE_DPI)) {
				// A value outside the five names setDPI knows leaves the DPI at DPI.INVALID_VALUE.
				screenDesc.setDPI(property
						.getAttribute(ConfiguratorConstants.ATTRIBUTE_VALUE));
			} else if (name.equals(ATTRIBUTE_ASPECTRATIO)) {
				screenDesc.setAspectRatio(property
						.getAttribute(ConfiguratorConstants.ATTRIBUTE_VALUE));
			}

		}

		return screenDesc;
	}
}
