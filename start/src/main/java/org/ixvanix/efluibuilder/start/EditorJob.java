package org.ixvanix.efluibuilder.start;

import org.ixvanix.efluibuilder.ui.editor.model.EditorModel;
import org.ixvanix.efluibuilder.ui.editor.model.IEditorModel;

/**
 * Job 19: the editor's auto-fit flag. Prints a new editor model's flag, then sets it to each
 * value given on the command line (true or false) and prints it back.
 */
public final class EditorJob {

	public static void run(String[] values) {
		IEditorModel model = new EditorModel();
		System.out.println("auto-fit " + model.getAutoFitFlag());
		for (String value : values) {
			model.setAutoFitFlag(Boolean.parseBoolean(value));
			System.out.println("auto-fit " + model.getAutoFitFlag());
		}
	}
}
