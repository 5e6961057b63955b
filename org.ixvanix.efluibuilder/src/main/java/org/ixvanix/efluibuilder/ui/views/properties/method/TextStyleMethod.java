/*
 * Builds a group of style editors, one per child descriptor of the parent descriptor, and lays
 * them out in rows by the order they were created. Each child editor reports edits back to this
 * group through valueModified, which hands the key and value to modifyValue. Values coming in from
 * outside arrive as one "key:value" string in setValue and are split and forwarded to this group's
 * own listener. Values pushed down by the model go through refreshValue into the stored key-value
 * map and then to the matching child editor, searched depth-first through nested groups.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.List;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;

/**
 * Style group whose child editors are placed in a fixed grid by their position among the editors
 * made from the descriptor list. Values travel as "key:value".
 */
public class TextStyleMethod extends GroupMethod {
	public TextStyleMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview,
			Object groupValue, PropertyDescriptor parentDescriptor) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview,
				groupValue, parentDescriptor);
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void createChildMethods() {
		PropertyDescriptor parent = getParentDescriptor();
		// Without a parent descriptor there are no children to build, so the group stays empty.
		if (parent == null) {
			return;
		}
		MethodCreationFactory factory = MethodCreationFactory.getInstance();
		List<Method> methods = getChildMethods();
		List<PropertyDescriptor> children = parent.getChildPropertyDescriptors();
		int max = children.size();
		// Grid positions count the methods made so far, so a child without a method leaves no gap
		// and methods.get(k) is the method at position k. Positions past 11 get an empty FormData.
		for (int i = 0; i < max; i++) {
			PropertyDescriptor child = children.get(i);
			String defaultValue = getChildValue(child.getPropertyName());
			Method method = factory.createMethod(getControl(), child, defaultValue,
					MethodType.STYLE, false);

			if (method != null) {
				FormData data = new FormData();
				// The position is the count of editors already added, so if descriptor 3 produced
				// no editor, the next editor made still takes position 3.
				int position = methods.size();

				// fixed grid layout of the style children, by position
				switch (position) {
				// Rows: positions 0–1 share the top row, 0 spanning 0–49% and 1 starting 5 px
				// right of it; 2–4 sit 4 px below position 0, ending at 40%, 70% and 100%, each
				// starting where the one before ends; 5–6 sit below position 2; 7–8 below 5 and
				// 9–10 below 7, split at 49%/51%; 11 sits below 9 at full width. Each row anchors
				// to the first editor of the row above.
				case 0:
					data.top = new FormAttachment(0, 0);
					data.left = new FormAttachment(0, 0);
					data.right = new FormAttachment(49, 0);
					break;
				case 1:
					data.top = new FormAttachment(0, 0);
					data.left = new FormAttachment(methods.get(0), 5);
					data.right = new FormAttachment(100, 0);
					break;
				case 2:
					data.top = new FormAttachment(methods.get(0), 4);
					data.left = new FormAttachment(0, 0);
					data.right = new FormAttachment(40, 0);
					break;
				case 3:
					data.top = new FormAttachment(methods.get(0), 4);
					data.left = new FormAttachment(methods.get(position - 1), 0);
					data.right = new FormAttachment(70, 0);
					break;
				case 4:
					data.top = new FormAttachment(methods.get(0), 4);
					data.left = new FormAttachment(methods.get(position - 1), 0);
					data.right = new FormAttachment(100, 0);
					break;
				case 5:
					data.top = new FormAttachment(methods.get(2), 4);
					data.left = new FormAttachment(0, 0);
					data.right = new FormAttachment(40, 0);
					break;
				case 6:
					data.top = new FormAttachment(methods.get(2), 4);
					data.left = new FormAttachment(methods.get(position - 1), 0);
					data.right = new FormAttachment(70, 0);
					break;
				case 7:
					data.top = new FormAttachment(methods.get(5), 4);
					data.left = new FormAttachment(0, 0);
					data.right = new FormAttachment(49, 0);
					break;
				case 8:
					data.top = new FormAttachment(methods.get(5), 4);
					data.left = new FormAttachment(51, 0);
					data.right = new FormAttachment(100, 0);
					break;
				case 9:
					data.top = new FormAttachment(methods.get(7), 4);
					data.left = new FormAttachment(0, 0);
					data.right = new FormAttachment(49, 0);
					break;
				case 10:
					data.top = new FormAttachment(methods.get(7), 4);
					data.left = new FormAttachment(51, 0);
					data.right = new FormAttachment(100, 0);
					break;
				case 11:
					data.top = new FormAttachment(methods.get(9), 4);
					data.left = new FormAttachment(0, 0);
					data.right = new FormAttachment(100, 0);
					break;
				}
				// Every child's control reaches the right edge of the child, its label gets a 65
				// px offset, and its tooltip is the child's own property name.
				method.setControlRightData(100, 0);
				method.setValueChangedListener(this);
				method.setLayoutData(data);
				method.setLabelRightData(0, 65);
				method.setLabelTooltipText(child.getPropertyName());
				// The editor must be added before the next loop pass, because the next position
				// and the methods.get lookups above both read this list.
				methods.add(method);
				// Records the starting value under the child's name so later refreshes and edits
				// have an entry to update.
				addChildKeyValue(child.getPropertyName(), defaultValue);
			}
		}
	}

	@Override
	protected String getResultValue(String key, String value) {
		// For key "color" and value "red" the result is "color:red".
		StringBuilder result = new StringBuilder(key);
		result.append(":");
		result.append(value);
		return result.toString();
	}

	@Override
	public void valueModified(MethodEvent e) {
		String name = e.getKey();
		String value = e.getValue();
		// Events missing a key or a value are dropped rather than passed to modifyValue.
		if (name == null || value == null) {
			return;
		}

		modifyValue(name, value);
	}

	@Override
	public void setValue(String value, boolean isShowHighlight) {
		if (value == null || value.isEmpty()) {
			return;
		}
		// Only the text before the first colon is the key and the text between the first and
		// second colon is the value: "size:12" gives key "size" and value "12", while "bold" gives
		// key "bold" and value "".
		String[] tokens = value.split(":");
		String key = tokens[0];
		String realValue = "";

		if (tokens.length > 1) {
			realValue = tokens[1];
		}
		hideErrorTooltip();

		// The pair is not stored here; it goes to whatever listener was set on this group, wrapped
		// in a MethodEvent with the highlight flag.
		IValueChangeListener listener = getValueChangedListener();
		if (listener != null) {
			listener.valueChanged(new MethodEvent(this, key, realValue, isShowHighlight));
		}
	}

	@Override
	public void refreshValue(String name, String value) {
		// A refresh addressed to the group itself with null, empty or "none" clears all children;
		// with any other value it falls through and is stored under the group's own name.
		if (name != null && name.equals(getMethodName())) {
			if (value == null || value.isEmpty() || value.equals("none")) {
				resetChildren();
				return;
			}
		}
		// A null name is stored and looked up as the empty key.
		if (name == null) {
			name = "";
		}
		addChildKeyValue(name, value);
		Method method = getChildMethod(name);
		if (method != null) {
			method.refreshValue(name, value);
		}
	}

	@Override
	public Method getChildMethod(String name) {
		// Searches in creation order and returns the first hit: a direct child whose name matches,
		// or else a match found inside a nested group; null when no child at any depth has that
		// name.
		for (Method method : getChildMethods()) {
			if (method.getMethodName().equals(name)) {
				return method;
			} else if (method instanceof GroupMethod) {
				Method childMethod = ((GroupMethod) method).getChildMethod(name);
				if (childMethod != null) {
					return childMethod;
				}
			}
		}
		return null;
	}
}
