package org.ixvanix.efluibuilder.ui.view.databinding.model;

import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;

/**
 * A data source (type DATASOURCE) or a data model (type DATAMODEL), a child of the document's
 * data binding part. Names and settings are property values, so their edits are recorded as
 * mutations: "sourceName" (a source's name, or the source a model is linked to), "modelName",
 * "sourceType" (of a source) and "allowedSourceType" (the source type a model's items may be
 * bound from; none means any). A model's items are BindingObject children.
 */
public class BindingData extends Part {

	public BindingData(int type) {
		super(type == PartType.DATASOURCE ? "dataSource" : "dataModel", null, type); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSourceName() {
		return getPropertyValue("sourceName"); //$NON-NLS-1$
	}

	public void setSourceName(String sourceName) {
		setPropertyValue("sourceName", sourceName); //$NON-NLS-1$
	}

	public String getModelName() {
		return getPropertyValue("modelName"); //$NON-NLS-1$
	}

	public void setModelName(String modelName) {
		setPropertyValue("modelName", modelName); //$NON-NLS-1$
	}
}
