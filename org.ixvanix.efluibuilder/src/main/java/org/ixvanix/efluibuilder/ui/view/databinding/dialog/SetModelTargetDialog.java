/*
 * Lets the user pick the widget and property a model item is bound to. setWidgetContents must be
 * called before the dialog opens, because createDialogArea fills the widget list once from the
 * collected parts. Row i of widgetList is always widgets.get(i), and both showProperties and
 * okPressed rely on that index match. After OK, the getters return the choice; after Cancel, or
 * when nothing was accepted, they return null.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;

/**
 * Picks the widget and widget property a model item is bound to: the widgets of the view (depth
 * first, parent before children) and, for the selected one, its properties as its widget
 * descriptor lists them.
 */
public class SetModelTargetDialog extends Dialog {
	/**
	 * Kept in the same order as the rows of widgetList, so a selection index maps straight to its
	 * part.
	 */
	private final List<Part> widgets = new ArrayList<Part>();
	private org.eclipse.swt.widgets.List widgetList;
	private org.eclipse.swt.widgets.List propertyList;
	private Part selectedPart;
	private String selectedWidgetPropertyName;

	public SetModelTargetDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * The widgets of this view are offered; null offers none.
	 */
	public void setWidgetContents(Part viewPart) {
		// Cleared first, so a second call replaces the offered widgets instead of adding to them.
		widgets.clear();
		if (viewPart != null) {
			collectWidgets(viewPart, widgets);
		}
	}

	private static void collectWidgets(Part parent, List<Part> widgets) {
		for (Part child : parent.getChildren()) {
			// Only COMPONENT children are collected and descended into; a child of any other type
			// is skipped with its whole subtree. For example, A holding B gives [A, B].
			if (child.getType() == PartType.COMPONENT) {
				widgets.add(child);
				collectWidgets(child, widgets);
			}
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Set Target"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// There are two equal columns: the row of two labels, then the row of two lists.
		area.setLayout(new GridLayout(2, true));
		new Label(area, SWT.NONE).setText("Widget"); //$NON-NLS-1$
		new Label(area, SWT.NONE).setText("Property"); //$NON-NLS-1$
		widgetList = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		widgetList.setLayoutData(new GridData(200, 200));
		propertyList = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		propertyList.setLayoutData(new GridData(200, 200));
		// These rows are built only here, so calling setWidgetContents after the dialog opens does
		// not change them.
		for (Part widget : widgets) {
			widgetList.add(widget.getDescriptorId() + " " + widget.getPropertyValue("id")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		widgetList.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				showProperties();
			}
		});
		return area;
	}

	private void showProperties() {
		// Cleared before the early return, so a widget whose document has no component descriptor
		// shows no properties.
		propertyList.removeAll();
		Part widget = widgets.get(widgetList.getSelectionIndex());
		DocumentPart document = widget.getOwnerDocumentPart();
		if (document == null || document.getComponentDescriptor() == null) {
			return;
		}
		for (PropertyDescriptor property : document.getComponentDescriptor()
				.getPropertyDescriptors(widget.getParent(), (ComponentPart) widget)) {
			propertyList.add(property.getPropertyName());
		}
	}

	/**
	 * OK keeps the choice only when both a widget and a property are selected.
	 */
	@Override
	protected void okPressed() {
		// Returning without calling super keeps the dialog open and leaves both getters unchanged.
		if (widgetList.getSelectionIndex() < 0 || propertyList.getSelectionIndex() < 0) {
			return;
		}
		selectedPart = widgets.get(widgetList.getSelectionIndex());
		// The property name is read back from the list item's text.
		selectedWidgetPropertyName = propertyList.getItem(propertyList.getSelectionIndex());
		super.okPressed();
	}

	public Part getSelectedPart() {
		return selectedPart;
	}

	public String getSelectedWidgetPropertyName() {
		return selectedWidgetPropertyName;
	}
}
