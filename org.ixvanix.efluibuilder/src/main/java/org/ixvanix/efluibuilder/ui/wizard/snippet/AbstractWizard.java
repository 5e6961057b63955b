package org.ixvanix.efluibuilder.ui.wizard.snippet;

import org.eclipse.jface.wizard.Wizard;

/**
 * A wizard that works on a model handed in by whoever opens it, before its pages are added.
 */
public abstract class AbstractWizard extends Wizard {
	private Object model = null;

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}
}
