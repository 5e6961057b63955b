/*
 * Checks that a new EditorModel starts with auto-fit on, and that setting the flag to false turns
 * it off.
 */
package org.ixvanix.efluibuilder.ui.editor.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EditorModelTest {

	@Test
	void newEditorAutoFitsUntilTurnedOff() {
		IEditorModel model = new EditorModel();
		assertTrue(model.getAutoFitFlag());
		model.setAutoFitFlag(false);
		assertFalse(model.getAutoFitFlag());
	}
}
