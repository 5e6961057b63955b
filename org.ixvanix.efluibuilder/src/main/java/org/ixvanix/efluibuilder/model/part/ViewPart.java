/*
 * A component part typed VIEW that stores a ViewType kind. When it removes a child component, it
 * also clears that component's owner-view link.
 */
package org.ixvanix.efluibuilder.model.part;

public final class ViewPart extends ComponentPart {

	int viewType = ViewType.VIEW;

	public ViewPart(String name, Part parent) {
		super(name, parent);
		setType(PartType.VIEW);
	}

	@Override
	public void removeChild(Part part) {
		if (children.remove(part)) {
			if (part instanceof ComponentPart) {
				((ComponentPart) part).setOwnerViewPart(null);
			}
			// The removal mutation is recorded before the child's parent is cleared. A part that
			// is not a child is ignored and records nothing.
			addRemovedMutation(part);
			part.setParent(null);
		}
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}
}
