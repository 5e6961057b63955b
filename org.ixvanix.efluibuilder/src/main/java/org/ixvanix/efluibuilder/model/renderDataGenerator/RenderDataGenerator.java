/*
 * Turns a part tree into render data. The part and its COMPONENT-typed descendants become a DOM
 * document whose element and attribute names come from LayoutConverterTable, with property values
 * resolved for one screen configuration, locale and device. A bundled XSL stylesheet then turns
 * that document into a string. The constructor loads the stylesheet once. getJsonDataFromPart
 * finds the configuration id, and partToElement recurses, calling setStyles and setProperties for
 * component parts. Image-type property values are resolved against the project's res folder and
 * registered with the resource sync manager.
 */
package org.ixvanix.efluibuilder.model.renderDataGenerator;

import edjResourceSyncManager.EdjResourceSyncManager;
import edjResourceSyncManager.ResourceFileDuplicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.ixvanix.efluibuilder.BuilderPlugin;
import org.ixvanix.efluibuilder.converter.table.LayoutConverterTable;
import org.ixvanix.efluibuilder.core.configuration.device.Device;
import org.ixvanix.efluibuilder.model.descriptors.ConstantDescriptor;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.model.descriptors.TypeDescriptor;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;
import org.ixvanix.efluibuilder.mscreen.rm.ResourceManagerUtil;
import org.ixvanix.efluibuilder.utility.PlatformUtil;
import org.ixvanix.efluibuilder.utility.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class RenderDataGenerator {
	private static final String RENDER_SCRIPT = "/res/xsl/render_script.xsl"; //$NON-NLS-1$
	/**
	 * The parsed stylesheet. It stays null when the plugin bundle cannot be found.
	 */
	private Document xsl = null;
	private String profile = null;
	private String version = null;
	/**
	 * The project's res folder. Image property values are resolved against it and relativized back
	 * to it.
	 */
	private Path resPath = null;
	ResourceManagerUtil rmUtil = null;
	/**
	 * A lazily created builder for the output documents, separate from the namespace-aware builder
	 * that load uses.
	 */
	private DocumentBuilder docBuilder = null;
	private ResourceFileDuplicator resFileDuplicator = null;
	private EdjResourceSyncManager edjResSyncMgr = null;

	public RenderDataGenerator(IProject project, String profile,
			String version, ResourceFileDuplicator resFileDuplicator, EdjResourceSyncManager edjResSyncMgr) {
		this.profile = profile;
		this.version = version;
		rmUtil = new ResourceManagerUtil(project);
		// For example, a project located at /work/app gives /work/app/res.
		resPath = Paths.get(project.getLocation().toString() + "/res"); //$NON-NLS-1$
		this.resFileDuplicator = resFileDuplicator;
		this.edjResSyncMgr = edjResSyncMgr;

		// The stylesheet is loaded eagerly, so an unreadable or malformed script makes
		// construction fail. Every checked failure becomes the unchecked
		// RenderDataGeneratorException.
		try {
			load();
		} catch (ParserConfigurationException e) {
			throw new RenderDataGeneratorException();
		} catch (SAXException e) {
			throw new RenderDataGeneratorException();
		} catch (IOException e) {
			throw new RenderDataGeneratorException();
		}
	}

	/**
	 * Creates the builder on first use and reuses it for every later document.
	 */
	private DocumentBuilder getDocBuilder() {
		if (docBuilder == null) {
			try {
				docBuilder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new RenderDataGeneratorException();
			}
		}
		return docBuilder;
	}

	private Document createDocument() {
		return getDocBuilder().newDocument();
	}

	private Element createElement(Document doc, String name) {
		return doc.createElement(name);
	}

	/**
	 * Returns null when the part belongs to no document. One configuration id, chosen from the
	 * device and orientation, applies to every part in the subtree.
	 */
	public String getJsonDataFromPart(Part part, String locale, Device device, String orientation) {
		try {
			Part ownerDocPart = part.getOwnerDocumentPart();// load document part
			if (ownerDocPart == null) {
				return null;
			}

			Document specDoc = createDocument();

			Element documentElement = createElement(specDoc, "tizen.doc"); //$NON-NLS-1$
			// The root element carries the owning document's id, and the converted part tree goes
			// beneath it.
			documentElement.setAttribute(Constants.ATTRIBUTE_PART_ID,
					ownerDocPart.getUniqueId());

			documentElement.appendChild(partToElement(specDoc,
					part,
					getCurrentConfigurationID(part, device, orientation),
					locale,
					device));

			specDoc.appendChild(documentElement);

			// to json
			return XMLUtil.transform(specDoc, xsl);

		} catch (TransformerException te) {
			throw new RenderDataGeneratorException();
		} catch (IOException ioe) {
			throw new RenderDataGeneratorException();
		}
	}

	/**
	 * A ViewPart always maps as "view"; other parts map by descriptor id. Only component parts get
	 * styles and properties.
	 */
	public Element partToElement(Document doc, Part part, String configurationID, String locale, Device device) {
		String elementName;

		if (part instanceof ViewPart) {
			elementName = LayoutConverterTable.convertElement("view"); //$NON-NLS-1$
		} else {
			elementName = LayoutConverterTable.convertElement(part.getDescriptorId());
		}

		Element newElement = createElement(doc, elementName);
		newElement.setAttribute(Constants.ATTRIBUTE_PART_ID, part.getUniqueId());

		if (part instanceof ComponentPart) {
			setStyles(doc, newElement, (ComponentPart) part);
			setProperties(newElement, (ComponentPart) part, configurationID, locale, device);
		}

		for (Part childPart : part.getChildren()) {
			// Children of any other type are left out, along with their whole subtrees.
			if (childPart.getType() == PartType.COMPONENT) {
				Element childElement = partToElement(doc, childPart, configurationID, locale, device);
				if (childElement != null) {
					newElement.appendChild(childElement);
				}
			}
		}

		return newElement;
	}

	/**
	 * Searches each MScreenPart under the document root and returns the id of its first child
	 * whose device and orientation properties match. For example, device "X" with "portrait" picks
	 * the child whose device is X and whose orientation is portrait. Returns null when nothing
	 * matches.
	 */
	private String getCurrentConfigurationID(Part part, Device device, String orientation) {
		Part rootPart = part.getOwnerDocumentPart();
		for (Part rootChildPart : rootPart.getChildren()) {
			if (rootChildPart instanceof MScreenPart) {
				for (Part mscChildPart : rootChildPart.getChildren()) {
					if (device.getName().equals(mscChildPart.getPropertyValue("device")) //$NON-NLS-1$
							&& orientation.equals(mscChildPart.getPropertyValue("orientation"))) { //$NON-NLS-1$
						return mscChildPart.getPropertyValue("id"); //$NON-NLS-1$
					}
				}
			}
		}

		return null;
	}

	/**
	 * Throws IOException when the bundle exists but lacks the resource. Returns null when the
	 * bundle itself is absent.
	 */
	private InputStream openStream(String path) throws IOException {
		Bundle b = Platform.getBundle(BuilderPlugin.PLUGIN_ID);
		if (b != null) {
			URL url = b.getResource(path);
			if (url == null) {
				throw new IOException();
			}
			return url.openStream();
		}
		return null;
	}

	private void load() throws ParserConfigurationException,
	SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is required so the XSLT elements are recognized when this document
		// is used as a stylesheet.
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputStream xslIn = null;

		try {
			xslIn = openStream(RENDER_SCRIPT);
			if (xslIn != null) {
				xsl = builder.parse(xslIn);
			}
		} finally {
			// The stream is closed even when parsing throws.
			if (xslIn != null) {
				xslIn.close();
			}
		}
	}

	/**
	 * For example, a feedback width of "100" and height of "50" give
	 * style="width:100px;height:50px", followed by a guide-text child element. With an empty
	 * width, the style is just "height:50px". Nothing is added when the height is empty or the
	 * border cannot be visible.
	 */
	private void setStyles(Document doc, Element elem, ComponentPart part) {
		ComponentDescriptor componentDescriptor = part.getOwnerDocumentPart().getComponentDescriptor();

		if (!componentDescriptor.canBeVisibleBorder(part)) {
			return;
		}
		String styleHeight = componentDescriptor.getFeedbackHeight(part);

		if (styleHeight != null && !styleHeight.isEmpty()) {
			String styleWidth = componentDescriptor.getFeedbackWidth(part);

			String styleValue = Constants.EMPTY;
			if (styleWidth != null && !styleWidth.isEmpty()) {
				// Integer.valueOf throws NumberFormatException on non-numeric text. The round trip
				// also normalizes the number, so "007" becomes 7.
				int widthNumberValue = Integer.valueOf(styleWidth);

				styleValue += Constants.ATTRIBUTE_VALUE_WIDTH
						+ Constants.COLON
						+ widthNumberValue + Constants.ATTRIBUTE_VALUE_PX
						+ Constants.SEMICOLON;
			}
			int heightNumberValue = Integer.valueOf(styleHeight);
			styleValue += Constants.ATTRIBUTE_VALUE_HEIGHT + Constants.COLON
					+ heightNumberValue + Constants.ATTRIBUTE_VALUE_PX;
			elem.setAttribute(Constants.ATTRIBUTE_STYLE, styleValue);

			Element textElem = createElement(doc, Constants.PART_TEXT);
			textElem.setAttribute(Constants.ATTRIBUTE_TEXT,
					componentDescriptor.getGuideText(part));
			elem.appendChild(textElem);
		}
	}

	/**
	 * Each property is mapped to an attribute of the source tag, with the parent's tag taken into
	 * account. Properties without a value for this configuration are skipped.
	 */
	private void setProperties(Element elem, ComponentPart part,
			String configurationID, String locale, Device device) {
		ComponentDescriptor componentDescriptor = part.getOwnerDocumentPart().getComponentDescriptor();
		String sourceTagName = LayoutConverterTable.convertElement(part.getDescriptorId());
		// The part must have a parent. Attribute and value conversion depend on both the parent's
		// tag and the part's own tag.
		String parentSourceTagName = LayoutConverterTable.convertElement(part.getParent().getDescriptorId());

		ComponentPart parentComponentPart = null;

		if (part.getParent() instanceof ComponentPart) {
			parentComponentPart = (ComponentPart) part.getParent();
		}

		List<PropertyDescriptor> propertyDescriptorList = componentDescriptor.getPropertyDescriptors(parentComponentPart, part);
		for (PropertyDescriptor descriptor : propertyDescriptorList) {
			String propertyName = descriptor.getPropertyName();
			// Values are read for the chosen configuration.
			String propertyValue = part.getPropertyValue(configurationID, propertyName);

			if (propertyValue == null) {
				continue;
			}

			String attributeName = LayoutConverterTable.convertAttribute(parentSourceTagName, sourceTagName, propertyName);
			String attributeValue = LayoutConverterTable.convertValue(parentSourceTagName, sourceTagName, attributeName, propertyValue);

			if (attributeName.equals(Constants.ATTRIBUTE_TEXT)
					|| attributeName.equals(Constants.ATTRIBUTE_LABEL)) {
				// For example, "@locale/IDS_OK" looks up "IDS_OK" for the locale. A null or empty
				// message falls back to the bare key "IDS_OK".
				if (attributeValue.regionMatches(true,0, Constants.LOCALE_KEY,0,Constants.LOCALE_KEY.length())) {
					String str = rmUtil.getMsg(attributeValue.substring(Constants.LOCALE_KEY.length()),locale);

					if (str == null) {
						attributeValue = attributeValue.substring(Constants.LOCALE_KEY.length());
					} else if (str.equals(Constants.EMPTY)) {
						attributeValue = attributeValue.substring(Constants.LOCALE_KEY.length());
					} else {
						attributeValue = str;
					}
				}
			} else if (ResourceManagerUtil.isAlternativeResourceSupport(version)
					&& isResProperty(descriptor.getPropertyName()) && attributeValue.regionMatches(true, 0, Constants.RESOURCE_KEY, 0, Constants.RESOURCE_KEY.length())) {
				String str = rmUtil.getResourcePath(attributeValue.substring(Constants.RESOURCE_KEY.length()), device.getDPI(), locale);

				if (str != null) {
					attributeValue = str;
				}
			}

			// Display names of enum constants are replaced by their stored values.
			attributeValue = changeEnumValue(descriptor, attributeValue);

			// An htmlstring value becomes the element's text.
			if (descriptor.getPropertyType().equals("htmlstring")) { //$NON-NLS-1$
				elem.setTextContent(attributeValue);
			} else if (descriptor.getPropertyType().indexOf(Constants.PROPERTY_GROUP_PREFIX) != 0) {
				elem.setAttribute(attributeName, attributeValue);
			}

			// This runs after the type-based branch, so an image property's attribute is
			// overwritten with the file path, or set even when a group type skipped it.
			if (attributeValue != null && !attributeValue.isEmpty() && isResProperty(propertyName)) {
				// For example, with res at /p/res, "img/a.png" resolves to /p/res/img/a.png and
				// registers "img/a.png", while "../x.png" registers "../x.png".
				Path refResPath = resPath.resolve(attributeValue).normalize();

				edjResSyncMgr.addObserveTargetPath(resPath.relativize(refResPath).toString());

				String realPath;

				// On win32, the copy in the temp folder is used. If realPath is null, the
				// attribute written earlier is kept.
				if (PlatformUtil.getOS().equals("win32")) { //$NON-NLS-1$
					realPath = resFileDuplicator.copyFileToTempFolder(refResPath.toString());
				} else {
					realPath = refResPath.toString();
				}

				if (realPath != null) {
					elem.setAttribute(attributeName, realPath);
				}
			}
		}
	}

	/**
	 * Exactly three property names count as image resources: src, image_path and end_image_path.
	 */
	private boolean isResProperty(String propertyName) {
		if (Constants.ATTRIBUTE_SRC.equals(propertyName)
				|| "image_path".equals(propertyName) //$NON-NLS-1$
				|| Constants.ATTRIBUTE_END_IMAGE_PATH.equals(propertyName)) {
			return true;
		}
		return false;
	}

	/**
	 * The loop does not stop at a match, so when several constants share a display name the last
	 * one wins. Without a type descriptor or constants, the value is returned unchanged.
	 */
	private String changeEnumValue(PropertyDescriptor propertyDescriptor, String attributeValue) {
		TypeDescriptor typeDescriptor = propertyDescriptor.getTypeDescriptor();

		if (typeDescriptor == null) {
			return attributeValue;
		}

		List<ConstantDescriptor> constants = typeDescriptor.getAvailableConstant();
		if (constants != null && !constants.isEmpty()) {
			String enumValue = attributeValue;
			for (ConstantDescriptor constant : constants) {
				if (attributeValue.equals(constant.getDisplayName())) {
					enumValue = constant.getValue();
				}
			}
			return enumValue;
		}
		return attributeValue;
	}

	public String getRealPathFromResourceProperty(Part part,
			String propertyName, Device device, String locale) {
		String value = part.getPropertyValue(propertyName);
		if (ResourceManagerUtil.isAlternativeResourceSupport(version)
				&& part.getPropertyValue(propertyName) != null
				&& isResProperty(propertyName)) {
			String str = part.getPropertyValue(propertyName);
			if (str.regionMatches(true, 0, Constants.RESOURCE_KEY, 0,
					Constants.RESOURCE_KEY.length())) {
				String resPath = rmUtil.getResourcePath(
						str.substring(Constants.RESOURCE_KEY.length()),
						device.getDPI(), locale);
				if (resPath != null) {
					return resPath;
				}
			}
			return value;
		}
		return value;
	}
}
