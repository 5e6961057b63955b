/*
 * Edits a layout file as a tree of parts. init parses the input file's XML into that tree and
 * builds the command stack and the data binding manager; createPages shows one view of the tree in
 * a design viewer; doSave turns the tree back into indented XML and writes it to the same file.
 * init must run first, because the other methods reach the model and the stack only through the
 * fields it sets. Every change of the stack makes the workbench ask isDirty again.
 */
package org.ixvanix.efluibuilder.ui.editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.EventObject;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.ixvanix.efluibuilder.model.part.ViewsPart;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignEditCommandStack;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignEditor;
import org.ixvanix.efluibuilder.ui.editor.designeditor.DesignViewer;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The layout editor of a project's layout file. The file's elements are parts, their attributes
 * the parts' property values: document, views, view, a widget by its descriptor id (an event of
 * a widget as it came), and the data binding with its data sources, data models and their items
 * (dataBinding, dataSource, dataModel, bindingObject). One design page shows the first view.
 */
public class CombineEditorPart extends MultiPageEditorPart {
	/**
	 * Holds the document part read in init; createPages and doSave get the tree only through it.
	 */
	protected DataBindingManager dataBindManager;
	private DesignEditor designEditor;

	public DataBindingManager getDataBindManager() {
		return dataBindManager;
	}

	/**
	 * Reads the file the input adapts to into a document of the project's platform.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		AppManager appManager = AppManager.getAppManager(input);
		if (appManager == null) {
			throw new PartInitException("Not a file of a UI builder project: " + input.getName()); //$NON-NLS-1$
		}
		DocumentPart document = new DocumentPart("document", new ComponentDescriptor(appManager.getDescriptorManager())); //$NON-NLS-1$
		// If anything fails while the file is opened or parsed, the caught exception becomes a
		// PartInitException with that cause, so the editor does not open.
		try (InputStream in = input.getAdapter(IFile.class).getContents()) {
			// The root element's attributes go onto the document part itself, and only its child
			// elements become new parts.
			read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), document);
		} catch (Exception e) {
			throw new PartInitException("Cannot read " + input.getName(), e); //$NON-NLS-1$
		}
		setPartName(input.getName());
		DesignEditCommandStack commandStack = new DesignEditCommandStack();
		// Fires PROP_DIRTY after each execute, undo, redo or save mark, including a forced dirty
		// state, so the title's dirty marker follows isDirty.
		commandStack.addCommandStackListener(new CommandStackListener() {
			@Override
			public void commandStackChanged(EventObject event) {
				firePropertyChange(PROP_DIRTY);
			}
		});
		designEditor = new DesignEditor(new DesignViewer(), commandStack);
		// The manager finds the document's dataBinding part, or creates one with the document as
		// parent.
		dataBindManager = new DataBindingManager(document, designEditor);
	}

	/**
	 * Copies the attributes as property values, then recurses into child elements only, so text
	 * and comment nodes are dropped. For example, <view id="main"><button/></view> gives a view
	 * part with property id=main and one child part named button.
	 */
	private static void read(Element element, Part part) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			part.setPropertyValue(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				read((Element) node, createPart(node.getNodeName(), part));
			}
		}
	}

	/**
	 * The element name picks the kind of part, and any name not listed, such as "button", becomes
	 * a ComponentPart. BindingData and BindingObject get no parent from their constructors, so
	 * they are added to the parent here, and the BindingObject starts with a null name and value
	 * type.
	 */
	private static Part createPart(String name, Part parent) {
		switch (name) {
		case "views": //$NON-NLS-1$
			return new ViewsPart(name, parent);
		case "view": //$NON-NLS-1$
			return new ViewPart(name, parent);
		case "event": //$NON-NLS-1$
			return new Part(name, parent, PartType.EVENT);
		case "dataBinding": //$NON-NLS-1$
			return new Part(name, parent, PartType.DATABINDING);
		case "dataSource": //$NON-NLS-1$
		case "dataModel": //$NON-NLS-1$
			Part data = new BindingData(name.equals("dataSource") ? PartType.DATASOURCE : PartType.DATAMODEL); //$NON-NLS-1$
			parent.addChild(data);
			return data;
		case "bindingObject": //$NON-NLS-1$
			Part object = new BindingObject(null, null);
			parent.addChild(object);
			return object;
		default:
			return new ComponentPart(name, parent);
		}
	}

	@Override
	protected void createPages() {
		DesignViewer viewer = designEditor.getViewer();
		viewer.createControl(getContainer());
		// Takes the first views part that has children. If there is none, the viewer gets no
		// contents and getCurrentViewPart returns null.
		for (Part views : dataBindManager.getDocumentPart().getChildren()) {
			if (views.getType() == PartType.VIEWS && !views.getChildren().isEmpty()) {
				viewer.setContents(views.getChildren().get(0));
				break;
			}
		}
		setPageText(addPage(viewer.getControl()), "Design"); //$NON-NLS-1$
	}

	@Override
	public boolean isDirty() {
		// Also true after makeDirtyByForce, until the next save.
		return designEditor.getCommandStack().isDirty();
	}

	/**
	 * Writes the document back in the form it was read from.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// Passing the DOM document as the parent makes the document part the root element.
			write(xml, xml, dataBindManager.getDocumentPart());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			// Indents each nesting level by two spaces.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(xml), new StreamResult(out));
			// The true flags write even when the resource is out of sync with the file system, and
			// keep the old contents in local history.
			getEditorInput().getAdapter(IFile.class).setContents(new ByteArrayInputStream(out.toByteArray()), true, true, monitor);
		} catch (Exception e) {
			// Throwing here skips markSaveLocation below, so the editor stays dirty after a failed
			// save.
			throw new IllegalStateException("Cannot save " + getEditorInput().getName(), e); //$NON-NLS-1$
		}
		// Clears any forced dirty state and records this point as the stack's save location.
		designEditor.getCommandStack().markSaveLocation();
	}

	/**
	 * Names each element by the part's descriptor id, writes all its properties as attributes,
	 * then writes its children in order.
	 */
	private static void write(Document xml, Node parent, Part part) {
		Element element = xml.createElement(part.getDescriptorId());
		parent.appendChild(element);
		for (String name : part.getPropertyNames()) {
			element.setAttribute(name, part.getPropertyValue(name));
		}
		for (Part child : part.getChildren()) {
			write(xml, element, child);
		}
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is never offered, so doSaveAs has nothing to do.
		return false;
	}
}
