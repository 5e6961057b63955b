/*
 * Text-file resource editor that reuses the resource editor built by its parent class, puts the
 * method image on its dialog button and supplies a two-entry file filter list whose default is the
 * first entry.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.widgets.Composite;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;

public class TextResourceMethod extends ResourceMethod {

	public TextResourceMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath,
				isSupportedInPreview, 6);
		setDialogButtonImage(ImageResources.getImage(ImageResources.METHOD_IMAGE));
	}

	@Override
	protected String[] getFilterExtensions() {
		// Extensions pair with the names below by index, so entry 0 is the .txt filter and entry 1
		// matches everything.
		return new String[] { "*.txt", "*.*" };
	}

	@Override
	protected String[] getFilterNames() {
		return new String[] { "TEXT (*.txt)", "All files (*.*)" };
	}

	@Override
	protected int getDefaultIndex() {
		// Index 0 points at the TEXT (*.txt) pair in the two arrays above.
		return 0;
	}
}
