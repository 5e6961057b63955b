package org.ixvanix.efluibuilder.ui.view.databinding.model;

/**
 * A binding of a widget property to a model item: the model, the item's path in it ("name/first"),
 * the item's value type, the source type the model's items may be bound from (null: any) and the
 * type of the source the model is linked to.
 */
public class DataBindingPartProperty {
	private final String modelName;
	private final String propName;
	private final String valueType;
	private final String allowedSourceType;
	private final String sourceType;

	public DataBindingPartProperty(String modelName, String propName, String valueType,
			String allowedSourceType, String sourceType) {
		this.modelName = modelName;
		this.propName = propName;
		this.valueType = valueType;
		this.allowedSourceType = allowedSourceType;
		this.sourceType = sourceType;
	}

	public String getAllowedSourceType() {
		return allowedSourceType;
	}

	public String getSourceType() {
		return sourceType;
	}
}
