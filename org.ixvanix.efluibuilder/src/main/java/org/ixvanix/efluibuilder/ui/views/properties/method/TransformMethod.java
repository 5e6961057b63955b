/*
 * Builds one editor per child descriptor of the parent descriptor and stacks them vertically in
 * creation order. Each child reports its edits to this group as its value-changed listener, and
 * its starting value is recorded in the group's key-value map. Descriptors for which the factory
 * makes no editor are skipped and leave no gap in the stack.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import java.util.List;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;

public class TransformMethod extends GroupMethod {
	public TransformMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview,
			Object groupValue, PropertyDescriptor parentDescriptor) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview,
				groupValue, parentDescriptor);
	}

	@Override
	protected void createChildMethods() {
		PropertyDescriptor parent = getParentDescriptor();
		List<Method> methods = getChildMethods();
		if (parent == null) {
			return;
		}
		MethodCreationFactory factory = MethodCreationFactory.getInstance();
		List<PropertyDescriptor> children = parent.getChildPropertyDescriptors();
		for (PropertyDescriptor child : children) {
			String defaultValue = getChildValue(child.getPropertyName());
			Method method = factory.createMethod(getControl(), child, defaultValue,
					MethodType.STYLE, false);

			if (method != null) {
				int max = methods.size();
				FormData data = new FormData();
				// The first editor is pinned to the top edge; each later one hangs 3 px below the
				// editor added just before it, so the list order is the stacking order.
				if (max >= 1) {
					data.top = new FormAttachment(methods.get(max - 1), 3);
				} else {
					data.top = new FormAttachment(0, 0);
				}
				// Every child is inset 5 px from the left and stretches to the right edge.
				data.left = new FormAttachment(0, 5);
				data.right = new FormAttachment(100, 0);
				method.setControlRightData(100, 0);
				method.setLayoutData(data);
				method.setValueChangedListener(this);
				// All children share the parent descriptor's property name as their tooltip.
				method.setLabelTooltipText(parent.getPropertyName());
				methods.add(method);
				addChildKeyValue(child.getPropertyName(), defaultValue);
			}
		}
	}

}
