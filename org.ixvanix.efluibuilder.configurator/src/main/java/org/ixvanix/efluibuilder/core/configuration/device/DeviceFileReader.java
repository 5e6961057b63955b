/*
 * Reads a device XML file into a list of Device objects. read loads the file through the inherited
 * readFile. parseDevice(Document) then checks the root with TizenFileFormatter and walks every
 * devices element. parseDevice(Element) turns each direct device child into a Device through
 * DeviceDeserializer. Any failed check yields null rather than an empty list, and DeviceManager
 * turns that null into an IOException.
 */
package org.ixvanix.efluibuilder.core.configuration.device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.ixvanix.uibuilder.tizenfile.TizenFileFormatter;
import org.ixvanix.uibuilder.tizenfile.TizenFileReader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DeviceFileReader extends TizenFileReader {
    public static List<Device> read(String filePath) throws IOException,
            SAXException, ParserConfigurationException {
        Document document = readFile(filePath);
        return parseDevice(document);
    }

    private static List<Device> parseDevice(Document document) {
        if (document == null) {
            return null;
        }

        Element rootElement = document.getDocumentElement();

        TizenFileFormatter formatter = new TizenFileFormatter(rootElement);

        // Each of these three checks returns null on failure: the root must pass the formatter's
        // validation, have the type tizen-device and have the version 1, each compared as an exact
        // string.
        if (!formatter.isValidate()) {
            return null;
        }

        if (!formatter.getType().equals("tizen-device")) { //$NON-NLS-1$
            return null;
        }

        if (!formatter.getVersion().equals("1")) { //$NON-NLS-1$
            return null;
        }

        List<Device> devices = new ArrayList<Device>();

        // Matches devices elements at any depth under the root, in document order, and joins their
        // lists; a valid file with no devices element gives an empty list, not null.
        NodeList nodeList = rootElement.getElementsByTagName("devices"); //$NON-NLS-1$

        for (int i = 0; i < nodeList.getLength(); i++) {
            devices.addAll(parseDevice((Element) nodeList.item(i)));
        }

        return devices;
    }

    private static List<Device> parseDevice(Element devicesElement) {
        List<Device> deviceList = new ArrayList<Device>();

        NodeList nodeList = devicesElement.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Only direct children are examined, and the Element test skips text and comment nodes
            // between them.
            if (node instanceof Element
                    && node.getNodeName().equals(DeviceDeserializer.ELEMENT_DEVICE)) {
                deviceList.add(DeviceDeserializer.parseElement((Element) node));
            }
        }

        return deviceList;
    }
}
