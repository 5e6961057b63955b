/*
 * An empty class with no fields or methods, so its instances hold no state.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.model;

public class WidgetDataSourceBindingView {
}
