package org.ixvanix.efluibuilder.ui.view.databinding.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-item data for the binding tree. Every field may be null except selectionPath, which is
 * created here and never replaced.
 */
public class TreeItemData {

	private BindingData model;
	private String originModelName;
	private String objectType;
	private String objectValue;
	private String source;
	/**
	 * Starts unbound until setBindedValue(true) is called.
	 */
	private boolean isBinded = false;
	private List<String> selectionPath = new ArrayList<String>();
	private String allowedBindingType;

	/**
	 * @return the model
	 */
	public BindingData getModel() {
		return model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(final BindingData model) {
		this.model = model;
	}

	public boolean getBindedValue() {
		return isBinded;
	}

	public void setBindedValue(final boolean isBinded) {
		this.isBinded = isBinded;
	}

	/**
	 * @return the originModelName
	 */
	public String getOriginModelName() {
		return originModelName;
	}

	/**
	 * @param originModelName
	 *            the originModelName to set
	 */
	public void setOriginModelName(final String originModelName) {
		this.originModelName = originModelName;
	}

	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType
	 *            the objectType to set
	 */
	public void setObjectType(final String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return the objectValue
	 */
	public String getObjectValue() {
		return objectValue;
	}

	/**
	 * @param objectValue
	 *            the objectValue to set
	 */
	public void setObjectValue(final String objectValue) {
		this.objectValue = objectValue;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(final String source) {
		this.source = source;
	}

	/**
	 * Copies the entries into this object's own list, so later edits to the caller's list do not
	 * show here. A null argument throws NullPointerException.
	 */
	public void setSelectionPath(final List<String> selectionPath) {
		this.selectionPath.clear();
		this.selectionPath.addAll(selectionPath);
	}

	public String getAllowedBindingType() {
		return allowedBindingType;
	}

	public void setAllowedBindingType(final String allowedBindingType) {
		this.allowedBindingType = allowedBindingType;
	}
}
