package org.ixvanix.efluibuilder.model.descriptors;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ixvanix.efluibuilder.utility.ResourceUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The component descriptors and property types of one platform, read from the *.xml files of a
 * folder in the configurator bundle. A file holds, under its root element:
 * <type name=".."><constant value=".." displayName=".." required=".."/></type> and
 * <widget id=".." ...><property name=".." type=".." default=".." ...>[child properties, each with
 * a selector]</property></widget>.
 */
public class DescriptorManager {
	private static final String BUNDLE_ID = "org.ixvanix.efluibuilder.configurator"; //$NON-NLS-1$

	private Map<String, WidgetDescriptor> widgets = new LinkedHashMap<String, WidgetDescriptor>();
	private Map<String, TypeDescriptor> types = new LinkedHashMap<String, TypeDescriptor>();

	/**
	 * Reads every *.xml file of the folder at path (relative to the configurator bundle), in name
	 * order; a path that is not a folder loads nothing. A later widget or type of the same name
	 * replaces an earlier one.
	 */
	public void load(String path) throws IOException, ParserConfigurationException, SAXException {
		File[] files = new File(ResourceUtil.getURI(BUNDLE_ID, path)).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(".xml"); //$NON-NLS-1$
			}
		});
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList children = document.getDocumentElement().getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				if (node instanceof Element && node.getNodeName().equals("type")) { //$NON-NLS-1$
					readType((Element) node);
				} else if (node instanceof Element && node.getNodeName().equals("widget")) { //$NON-NLS-1$
					readWidget((Element) node);
				}
			}
		}
	}

	private void readType(Element element) {
		TypeDescriptor type = new TypeDescriptor(element.getAttribute("name")); //$NON-NLS-1$
		NodeList constants = element.getElementsByTagName("constant"); //$NON-NLS-1$
		for (int i = 0; i < constants.getLength(); i++) {
			Element constant = (Element) constants.item(i);
			type.addConstant(new ConstantDescriptor(attribute(constant, "value"), //$NON-NLS-1$
					attribute(constant, "displayName"))); //$NON-NLS-1$
		}
		types.put(type.getName(), type);
	}

	private void readWidget(Element element) {
		WidgetDescriptor widget = new WidgetDescriptor(element.getAttribute("id")); //$NON-NLS-1$
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			widget.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (isProperty(children.item(i))) {
				Element property = (Element) children.item(i);
				PropertyDescriptor descriptor = new PropertyDescriptor(attribute(property, "name"), //$NON-NLS-1$
						attribute(property, "desc"), attribute(property, "type"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(property, "default"), attribute(property, "longdesc"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(property, "group"), attribute(property, "tabGroup"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(property, "editor"), attribute(property, "renderer"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(property, "valueType"), attribute(property, "restriction"), this); //$NON-NLS-1$ //$NON-NLS-2$
				readChildProperties(property, descriptor);
				widget.addPropertyDescriptor(descriptor);
			}
		}
		widgets.put(widget.getId(), widget);
	}

	private void readChildProperties(Element element, PropertyDescriptor parent) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (isProperty(children.item(i))) {
				Element child = (Element) children.item(i);
				parent.addChildPropertyDescriptor(new ChildPropertyDescriptor(attribute(child, "name"), //$NON-NLS-1$
						attribute(child, "desc"), attribute(child, "type"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(child, "default"), attribute(child, "longdesc"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(child, "group"), attribute(child, "tabGroup"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(child, "editor"), attribute(child, "renderer"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(child, "selector"), attribute(child, "valueType"), //$NON-NLS-1$ //$NON-NLS-2$
						attribute(child, "restriction"), this)); //$NON-NLS-1$
			}
		}
	}

	private static boolean isProperty(Node node) {
		return node instanceof Element && node.getNodeName().equals("property"); //$NON-NLS-1$
	}

	/** The attribute's value, or null when the element has no such attribute. */
	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The component descriptor of that id, or null. */
	public WidgetDescriptor getWidgetDescriptor(String id) {
		return widgets.get(id);
	}

	/** All component descriptors in the order they were read. */
	public Collection<WidgetDescriptor> getWidgetDescriptors() {
		return widgets.values();
	}

	/** The property type of that name, or null when the files declare none. */
	public TypeDescriptor getTypeDescriptor(String name) {
		return types.get(name);
	}
}
