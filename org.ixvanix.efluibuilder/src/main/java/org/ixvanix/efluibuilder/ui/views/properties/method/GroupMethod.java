package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;

/**
 * Editor of a group property: one child editor per child property of the parent descriptor,
 * placed by the subclass in a FormLayout composite. The group keeps each child's value by child
 * name and listens to its children. The group's value is its children's values as "key:value"
 * pairs joined by ";", in the order they were first kept (the children's order), e.g.
 * "rotate:90;scale:2".
 */
public abstract class GroupMethod extends Method implements IValueChangeListener {
	private static final String PAIR_SEPARATOR = ";"; //$NON-NLS-1$
	private static final String KEY_SEPARATOR = ":"; //$NON-NLS-1$

	private PropertyDescriptor parentDescriptor;
	private List<Method> childMethods = new ArrayList<Method>();
	private Map<String, String> childKeyValue = new LinkedHashMap<String, String>();
	private Map<String, String> groupValues = new LinkedHashMap<String, String>();

	/**
	 * groupValue: the children's values, a map from child name to value or a string in the
	 * group's "key:value;key:value" form; a child it does not name starts from its descriptor's
	 * default.
	 */
	@SuppressWarnings("unchecked")
	public GroupMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview,
			Object groupValue, PropertyDescriptor parentDescriptor) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
		this.parentDescriptor = parentDescriptor;
		if (groupValue instanceof Map) {
			groupValues.putAll((Map<String, String>) groupValue);
		} else if (groupValue instanceof String) {
			groupValues.putAll(parse((String) groupValue));
		}
		createChildMethods();
		layout(true, true);
	}

	/**
	 * Makes the child editors, keeps each in getChildMethods and its value with addChildKeyValue.
	 */
	protected abstract void createChildMethods();

	@Override
	protected Control createControl() {
		Composite box = new Composite(this, SWT.NONE);
		box.setLayout(new FormLayout());
		return box;
	}

	@Override
	public Composite getControl() {
		return (Composite) super.getControl();
	}

	protected PropertyDescriptor getParentDescriptor() {
		return parentDescriptor;
	}

	protected List<Method> getChildMethods() {
		return childMethods;
	}

	/**
	 * The kept value of the child of that name; for a child with no kept value, its value in the
	 * group value given to the constructor, else its descriptor's default, and "" when there is
	 * none.
	 */
	protected String getChildValue(String name) {
		String value = childKeyValue.get(name);
		if (value == null) {
			value = groupValues.get(name);
		}
		if (value == null && parentDescriptor != null) {
			for (PropertyDescriptor child : parentDescriptor.getChildPropertyDescriptors()) {
				if (child.getPropertyName().equals(name)) {
					value = child.getDefaultValue();
					break;
				}
			}
		}
		return value == null ? "" : value; //$NON-NLS-1$
	}

	protected void addChildKeyValue(String key, String value) {
		childKeyValue.put(key, value);
	}

	/**
	 * The value the group reports when its child key changed to value: all kept child values
	 * joined.
	 */
	protected String getResultValue(String key, String value) {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : childKeyValue.entrySet()) {
			if (result.length() > 0) {
				result.append(PAIR_SEPARATOR);
			}
			result.append(entry.getKey()).append(KEY_SEPARATOR).append(entry.getValue());
		}
		return result.toString();
	}

	/**
	 * A child's value changed: keep it and report the group's result value.
	 */
	protected void modifyValue(String key, String value) {
		addChildKeyValue(key, value);
		setValue(getResultValue(key, value));
	}

	@Override
	public void valueChanged(MethodEvent event) {
		valueModified(event);
	}

	/**
	 * Called for each value a child editor reports.
	 */
	public void valueModified(MethodEvent event) {
		modifyValue(event.getKey(), event.getValue());
	}

	/**
	 * Every child back to its descriptor's default, without telling the listener.
	 */
	protected void resetChildren() {
		childKeyValue.clear();
		groupValues.clear();
		for (Method method : childMethods) {
			String value = getChildValue(method.getMethodName());
			addChildKeyValue(method.getMethodName(), value);
			method.refreshValue(method.getMethodName(), value);
		}
	}

	/**
	 * The child editor of that name, or null.
	 */
	public Method getChildMethod(String name) {
		for (Method method : childMethods) {
			if (method.getMethodName().equals(name)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Under the group's own name the value is the whole group value: each pair goes to its child.
	 * Under a child's name it goes to that child.
	 */
	@Override
	public void refreshValue(String name, String value) {
		if (name != null && name.equals(getMethodName())) {
			super.refreshValue(name, value);
			for (Map.Entry<String, String> entry : parse(value).entrySet()) {
				refreshValue(entry.getKey(), entry.getValue());
			}
			return;
		}
		addChildKeyValue(name, value);
		Method method = getChildMethod(name);
		if (method != null) {
			method.refreshValue(name, value);
		}
	}

	/**
	 * "key:value;key:value" to a map; each pair splits at its first ":", a pair without one is
	 * skipped.
	 */
	private static Map<String, String> parse(String groupValue) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (groupValue == null) {
			return values;
		}
		for (String pair : groupValue.split(PAIR_SEPARATOR)) {
			int index = pair.indexOf(KEY_SEPARATOR);
			if (index > 0) {
				values.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
		return values;
	}
}
