/*
 * Builds one Device from a device DOM element: it reads the name, displayName and descriptor
 * attributes, creates the Device from the first two, then hands the first screenDesc element found
 * beneath it to ScreenDescDeserializer.
 */
package org.ixvanix.efluibuilder.core.configuration.device;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class DeviceDeserializer {
	
	public static final String ELEMENT_DEVICE = "device"; //$NON-NLS-1$
	public static final String ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
	public static final String ATTRIBUTE_DISPLAYNAME = "displayName"; //$NON-NLS-1$
	public static final String ATTRIBUTE_DESCRIPTOR = "descriptor"; //$NON-NLS-1$
	
	public static Device parseElement(Element element) {
		String name = null;
		String displayName = null;
		String descriptor = null;
		
		NamedNodeMap attributes = element.getAttributes();

		// Attributes other than these three are ignored, and any of the three that is absent stays
		// null, so the Device may be built with a null name or display name.
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			
			if (attribute.getName().equals(ATTRIBUTE_NAME)) {
				name = attribute.getValue();
			} else if (attribute.getName().equals(ATTRIBUTE_DISPLAYNAME)) {
				displayName = attribute.getValue();
			} else if (attribute.getName().equals(ATTRIBUTE_DESCRIPTOR)) {
				descriptor = attribute.getValue();
			}
		}

		Device device = new Device(name, displayName);
		// The guard means setDeviceDescriptor is called only when the attribute was present, and
		// never with null.
		if (descriptor != null) {
			device.setDeviceDescriptor(descriptor);
		}

		NodeList screenDescList = element
				.getElementsByTagName(ScreenDescDeserializer.ELEMENT_SCREENDESC);
		// getElementsByTagName searches all descendants in document order, so only the first
		// screenDesc at any depth is used; when there is none, assign is not called.
		if (screenDescList.getLength() > 0) {
			Element screenDescElement = (Element) screenDescList.item(0);
			device.assign(ScreenDescDeserializer
					.parseElement(screenDescElement));
		}

		return device;
	}
}
