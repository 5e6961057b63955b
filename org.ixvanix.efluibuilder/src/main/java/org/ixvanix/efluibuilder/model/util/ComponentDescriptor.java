package org.ixvanix.efluibuilder.model.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ixvanix.efluibuilder.model.descriptors.ChildPropertyDescriptor;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.model.descriptors.WidgetDescriptor;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.Part;

/**
 * Answers questions about parts from the widget descriptors of one platform, found by the part's
 * descriptor id. Widget attributes read: visibleBorder ("true"), feedbackWidth, feedbackHeight,
 * guideText, container (the descriptor id of the widget that holds an item).
 */
public final class ComponentDescriptor {
	private DescriptorManager descriptorManager;

	public ComponentDescriptor(DescriptorManager descriptorManager) {
		this.descriptorManager = descriptorManager;
	}

	private String getAttribute(Part part, String name) {
		WidgetDescriptor widget = descriptorManager.getWidgetDescriptor(part.getDescriptorId());
		return widget == null ? null : widget.getAttribute(name);
	}

	public boolean canBeVisibleBorder(Part part) {
		return "true".equals(getAttribute(part, "visibleBorder")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getFeedbackWidth(Part part) {
		return getAttribute(part, "feedbackWidth"); //$NON-NLS-1$
	}

	public String getFeedbackHeight(Part part) {
		return getAttribute(part, "feedbackHeight"); //$NON-NLS-1$
	}

	public String getGuideText(Part part) {
		return getAttribute(part, "guideText"); //$NON-NLS-1$
	}

	public String getContainerID(Part part) {
		return getAttribute(part, "container"); //$NON-NLS-1$
	}

	/**
	 * The properties of the part's widget in file order, each group property followed by those of
	 * its child properties whose selector is empty or names the parent's descriptor id. Empty for
	 * a part without widget descriptor.
	 */
	public List<PropertyDescriptor> getPropertyDescriptors(Part parent, ComponentPart part) {
		WidgetDescriptor widget = descriptorManager.getWidgetDescriptor(part.getDescriptorId());
		if (widget == null) {
			return Collections.emptyList();
		}
		List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor descriptor : widget.getPropertyDescriptors()) {
			descriptors.add(descriptor);
			for (PropertyDescriptor child : descriptor.getChildPropertyDescriptors()) {
				String selector = child instanceof ChildPropertyDescriptor
						? ((ChildPropertyDescriptor) child).getSelector() : null;
				if (selector == null || selector.isEmpty()
						|| (parent != null && selector.equals(parent.getDescriptorId()))) {
					descriptors.add(child);
				}
			}
		}
		return descriptors;
	}

	/**
	 * The property of that name among getPropertyDescriptors(parent, part), or null.
	 */
	public PropertyDescriptor getPropertyDescriptor(Part parent, ComponentPart part, String name) {
		for (PropertyDescriptor descriptor : getPropertyDescriptors(parent, part)) {
			if (descriptor.getPropertyName().equals(name)) {
				return descriptor;
			}
		}
		return null;
	}
}
