package org.ixvanix.efluibuilder.ui.views.properties.style;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;
import org.ixvanix.efluibuilder.nl.BuilderMessages;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;
import org.ixvanix.efluibuilder.ui.views.properties.method.Method;

/**
 * The editor of a part's style: a list of the style names of the part's widget (of an item, the
 * item styles of its container widget) and a button that opens the style dialog on them.
 * Changes the dialog makes to the model run on the editor's command stack.
 */
public class StyleEditMethod extends Method {
	private static final String STYLE = "style"; //$NON-NLS-1$

	private Part part;
	private StyleEDJManager styleEDJManager;
	private CommandStack commandStack;
	private List<StyleInfo> items = new ArrayList<StyleInfo>();
	private Combo comboStyle;
	private Button btnEdit;

	public StyleEditMethod(Composite parent, int style, MethodType type, String methodName, String defaultValue,
			String fileFilterPath, boolean isSupportedInPreview, Part part, StyleEDJManager styleEDJManager,
			CommandStack commandStack) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
		this.part = part;
		this.styleEDJManager = styleEDJManager;
		this.commandStack = commandStack;
		updateItems();
		refreshValue(methodName, defaultValue);
	}

	@Override
	protected Control createControl() {
		Composite composite = new Composite(this, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);

		comboStyle = new Combo(composite, SWT.READ_ONLY);
		comboStyle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		comboStyle.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				setValue(comboStyle.getText());
			}
		});

		btnEdit = new Button(composite, SWT.PUSH);
		btnEdit.setImage(ImageResources.getImage(ImageResources.PROPERTIES_CD_ICON));
		btnEdit.setToolTipText(BuilderMessages.COMPONENT_DESIGNER_EDIT_TOOLTIP);
		btnEdit.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The component designer may have changed the custom theme since the last look.
				updateItems();
				Point location = btnEdit.toDisplay(0, btnEdit.getSize().y);
				new StyleEditDialog(StyleEditMethod.this).open(location.x, location.y);
			}
		});
		return composite;
	}

	/**
	 * The styles the dialog lists. The list is kept and refilled in place, so the dialog's rows
	 * stay in step with it after a delete.
	 */
	public List<StyleInfo> getItems() {
		return items;
	}

	public StyleEDJManager getStyleEDJManager() {
		return styleEDJManager;
	}

	/**
	 * Runs the dialog's model changes (parts set back to the default style) and shows the styles
	 * and the part's style as they are now.
	 */
	public void updateStyleAttributes(Command command) {
		commandStack.execute(command);
		updateItems();
		refreshValue(getMethodName(), part.getPropertyValue(STYLE));
	}

	@Override
	public void refreshValue(String name, String value) {
		super.refreshValue(name, value);
		int index = comboStyle.indexOf(value == null ? "" : value); //$NON-NLS-1$
		if (index < 0) {
			comboStyle.deselectAll();
		} else {
			comboStyle.select(index);
		}
	}

	private void updateItems() {
		ComponentDescriptor compDesc = styleEDJManager.getDocumentPart().getComponentDescriptor();
		String containerId = compDesc.getContainerID(part);
		List<StyleInfo> infos = containerId != null ? styleEDJManager.getStyleInfos(containerId, true)
				: styleEDJManager.getStyleInfos(part.getDescriptorId(), false);
		items.clear();
		items.addAll(infos);
		comboStyle.removeAll();
		for (StyleInfo info : items) {
			comboStyle.add(info.getStyleName());
		}
	}
}
