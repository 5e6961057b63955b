/*
 * Checks that TextStyleMethod makes child editors only for the child properties that get one, and
 * chains them in a FormData grid without gaps. With the font property skipped, two toggles remain,
 * and italic's left edge must attach to bold, the first control actually built.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.ui.views.properties.method.Method.MethodType;
import org.junit.jupiter.api.Test;

class TextStyleMethodTest {

	/**
	 * Gives a descriptor with only a name and a type, passing empty or null for every other
	 * argument.
	 */
	private static PropertyDescriptor property(String name, String type) {
		return new PropertyDescriptor(name, null, type, "", null, null, null, null, null, null, null, null);
	}

	@Test
	void childWithoutEditorLeavesNoGapInTheGrid() {
		Shell shell = new Shell(Display.getDefault());
		// The shell is disposed in finally, so a failing assertion still releases it.
		try {
			PropertyDescriptor group = property("text_style", "group-textstyle");
			// a font name has no editor of its own
			group.getChildPropertyDescriptors().add(property("font", "string"));
			group.getChildPropertyDescriptors().add(property("bold", "toggle"));
			group.getChildPropertyDescriptors().add(property("italic", "toggle"));
			TextStyleMethod method = new TextStyleMethod(shell, SWT.NONE, MethodType.STYLE, "text_style", "", null,
					false, "", group);

			assertEquals(2, method.getChildMethods().size());
			// italic sits right of bold, the first in the grid
			Method bold = method.getChildMethods().get(0);
			assertEquals(bold, ((FormData) method.getChildMethods().get(1).getLayoutData()).left.control);
		} finally {
			shell.dispose();
		}
	}
}
