/*
 * Video-file resource editor that supplies five file filters, one per video format plus a combined
 * video entry and a catch-all, with the combined entry as the default.
 */
package org.ixvanix.efluibuilder.ui.views.properties.method;

import org.eclipse.swt.widgets.Composite;

public class VideoMethod extends ResourceMethod {

	public VideoMethod(Composite parent, int style, MethodType type, String methodName,
			String defaultValue, String fileFilterPath, boolean isSupportedInPreview) {
		super(parent, style, type, methodName, defaultValue, fileFilterPath, isSupportedInPreview);
	}

	@Override
	protected String[] getFilterExtensions() {
		return new String[] { "*.mp4", "*.ogg", "*.webm", "*.mp4;*.ogg;*.webm", "*.*" };
	}

	@Override
	protected String[] getFilterNames() {
		return new String[] { "MP4 (*.mp4)", "OGG (*.ogg)", "WEBM (*.webm)",
				"All video files (*.mp4;*.ogg;*.webm)", "All files (*.*)" };
	}

	@Override
	protected int getDefaultIndex() {
		// Index 3 is the "All video files" pair, whose extension entry lists all three formats
		// separated by semicolons.
		return 3;
	}
}
