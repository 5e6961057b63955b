/*
 * The test builds a small document of buttons, a label, a genlist and an item inside it, each part
 * with a style set directly. It calls the private updateStyleOfModel by reflection with a
 * StyleInfo, runs the commands gathered in a CompoundCommand, and reads each part's style. A
 * widget style matches parts by descriptor id and style name. An item style matches parts whose
 * descriptor names that widget as container.
 */
package org.ixvanix.efluibuilder.ui.views.properties.style;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.model.descriptors.WidgetDescriptor;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.ixvanix.efluibuilder.model.part.ViewsPart;
import org.ixvanix.efluibuilder.model.util.ComponentDescriptor;
import org.junit.jupiter.api.Test;

/** The parts a deleted style is reset on (StyleEditDialog.updateStyleOfModel, run by Delete). */
class StyleEditDialogTest {

	/** Descriptors: button, label, genlist, and item whose container is genlist; each has a style defaulting to "default". */
	private static final class Descriptors extends DescriptorManager {
		/**
		 * Descriptors keyed by id. getWidgetDescriptor answers only from this map, so any other id
		 * gets null.
		 */
		private final Map<String, WidgetDescriptor> widgets = new HashMap<String, WidgetDescriptor>();

		Descriptors() {
			for (String id : new String[] { "button", "label", "genlist", "item" }) {
				// The anonymous subclass lets item report genlist as its container attribute.
				// Every other attribute of every descriptor reads as null.
				WidgetDescriptor widget = new WidgetDescriptor(id) {
					@Override
					public String getAttribute(String name) {
						return id.equals("item") && name.equals("container") ? "genlist" : null;
					}
				};
				// The default value given here is what a reset writes back, as the later
				// assertions on "default" show.
				widget.getPropertyDescriptors().add(new PropertyDescriptor("style", null, "style", "default", null,
						null, null, null, null, null, null, this));
				widgets.put(id, widget);
			}
		}

		@Override
		public WidgetDescriptor getWidgetDescriptor(String id) {
			return widgets.get(id);
		}
	}

	@Test
	void itemStylesMatchByContainerAndWidgetStylesByDescriptor() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			ComponentDescriptor compDesc = new ComponentDescriptor(new Descriptors());
			DocumentPart document = new DocumentPart("document", compDesc);
			// The views and view parts give the components a parent chain under the document,
			// which is the root passed to updateStyleOfModel.
			ViewPart view = new ViewPart("view", new ViewsPart("views", document));
			Part button = component(view, "button", "x");
			Part otherStyle = component(view, "button", "y");
			Part label = component(view, "label", "x");
			Part genlist = component(view, "genlist", "x");
			Part item = component(genlist, "item", "x");

			StyleEditDialog dialog = new StyleEditDialog(shell, new ArrayList<StyleInfo>(), null);
			// The method is private, so it is looked up by its exact parameter types and then made
			// accessible.
			Method update = StyleEditDialog.class.getDeclaredMethod("updateStyleOfModel", Part.class,
					ComponentDescriptor.class, StyleInfo.class, CompoundCommand.class);
			update.setAccessible(true);

			// Widget style button/x: only buttons styled x; the item of a genlist is not a button.
			CompoundCommand cmd = new CompoundCommand();
			update.invoke(dialog, document, compDesc, new StyleInfo("button", "x", false, StyleInfo.StyleType.CUSTOM), cmd);
			// The assertions follow execute, since the styles are read only after the gathered
			// commands have been applied.
			cmd.execute();
			assertEquals("default", button.getPropertyValue("style"));
			assertEquals("y", otherStyle.getPropertyValue("style"));
			// label keeps x because its descriptor is label, not button. item keeps x because its
			// tag is item, even though it sits under a genlist.
			assertEquals("x", label.getPropertyValue("style"));
			assertEquals("x", item.getPropertyValue("style"));

			// Item style x of genlist: the parts whose container is genlist, not the genlist itself.
			cmd = new CompoundCommand();
			// This call differs from the first in passing true, which makes it an item style of
			// genlist rather than a widget style.
			update.invoke(dialog, document, compDesc, new StyleInfo("genlist", "x", true, StyleInfo.StyleType.CUSTOM), cmd);
			cmd.execute();
			assertEquals("default", item.getPropertyValue("style"));
			// genlist keeps x although its own tag matches: an item style reaches only parts whose
			// container attribute is genlist.
			assertEquals("x", genlist.getPropertyValue("style"));
			assertEquals("x", label.getPropertyValue("style"));
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Sets the style directly, not through a command, so only the deletion commands can change it
	 * afterwards.
	 */
	private static Part component(Part parent, String tag, String style) {
		Part part = new ComponentPart(tag, parent);
		part.setPropertyValue("style", style);
		return part;
	}
}
