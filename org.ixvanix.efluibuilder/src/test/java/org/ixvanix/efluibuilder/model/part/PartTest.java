/*
 * Tests the part model in three ways. A PartObserver collects the edits made under a document and
 * hands them over only on notifyObservers. A property value set for a configuration falls back to
 * the plain value. Children of a view are removed and put back. listen is the observer callback:
 * it records each batch and its message in the two lists that the first test checks.
 */
package org.ixvanix.efluibuilder.model.part;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PartTest {

	private final List<PartMutation> received = new ArrayList<PartMutation>();
	private final List<String> messages = new ArrayList<String>();

	/**
	 * Matches the observer callback by method reference and ignores the observer argument.
	 */
	private void listen(List<PartMutation> mutations, PartObserver muter, String message) {
		received.addAll(mutations);
		messages.add(message);
	}

	@Test
	void observerGetsTheEditsOfTheSubtreeOnNotify() {
		DocumentPart document = new DocumentPart("doc", null);
		ViewPart view = new ViewPart("view", new ViewsPart("views", document));
		ComponentPart button = new ComponentPart("button", view);
		new PartObserver(this::listen).observe(document);

		ComponentPart label = new ComponentPart("label", view);
		button.setPropertyValue("text", "OK");
		// Setting the same value again records nothing, so the batch below holds one
		// PROPERTY_CHANGED entry and three entries in all.
		button.setPropertyValue("text", "OK");
		view.removeChild(button);
		// Edits stay queued until the document is notified.
		assertTrue(received.isEmpty());

		document.notifyObservers(PartObserver.MESSAGE_GEF_EXECUTE);
		assertEquals(List.of(PartObserver.MESSAGE_GEF_EXECUTE), messages);
		assertEquals(3, received.size());
		assertEquals(PartMutation.Type.CHILD_ADDED, received.get(0).getType());
		assertSame(view, received.get(0).getTarget());
		assertSame(label, received.get(0).getChild());
		assertEquals(PartMutation.Type.PROPERTY_CHANGED, received.get(1).getType());
		assertSame(button, received.get(1).getTarget());
		assertNull(received.get(1).getOldValue());
		assertEquals("OK", received.get(1).getNewValue());
		assertEquals(PartMutation.Type.CHILD_REMOVED, received.get(2).getType());
		assertSame(button, received.get(2).getChild());

		// the batch was handed over: the next notification carries none
		document.notifyObservers(PartObserver.MESSAGE_GEF_UNDO);
		assertEquals(3, received.size());
		assertEquals(2, messages.size());
	}

	@Test
	void configurationValueFallsBackToTheCommonOne() {
		DocumentPart document = new DocumentPart("doc", null);
		MScreenPart mscreen = new MScreenPart("mscreen", document);
		new ConfigurationPart("Landscape", mscreen).setPropertyValue("type", "custom");
		ConfigurationPart common = new ConfigurationPart("Common", mscreen);
		common.setPropertyValue("type", "common");
		// The common configuration is the one whose type is common, not the first one created.
		assertSame(common, mscreen.getCommonConfigurationPart());

		ComponentPart button = new ComponentPart("button", new ViewPart("view", document));
		button.setPropertyValue("text", "OK");
		button.setPropertyValue("c1", "text", "Wide");
		assertEquals("Wide", button.getPropertyValue("c1", "text"));
		assertEquals("OK", button.getPropertyValue("text"));
		// c2 has no value of its own, so the plain value set without a configuration answers, as
		// it does for a null configuration.
		assertEquals("OK", button.getPropertyValue("c2", "text"));
		assertEquals("OK", button.getPropertyValue(null, "text"));
		// the configuration's values live in a VARIATION child, which render data skips
		assertEquals(PartType.VARIATION, button.getChildren().get(0).getType());
		assertSame(document, button.getOwnerDocumentPart());
	}

	@Test
	void removedChildLeavesItsParentAndItsView() {
		ViewPart view = new ViewPart("view", null);
		ComponentPart box = new ComponentPart("box", view);
		ComponentPart button = new ComponentPart("button", view);
		ComponentPart inner = new ComponentPart("label", box);
		assertSame(button, box.getNextSibling());
		assertSame(view, inner.getOwnerViewPart());

		// inner is a child of box, not of view, so removing it from view changes nothing.
		view.removeChild(inner);
		assertSame(box, inner.getParent());
		// Removing a direct child clears both its parent and its owner view.
		view.removeChild(box);
		assertNull(box.getParent());
		assertNull(box.getOwnerViewPart());
		assertEquals(List.of(button), view.getChildren());

		// Inserting before button puts box back first and makes view its parent again.
		view.insertChildBefore(box, button);
		assertEquals(List.of(box, button), view.getChildren());
		assertSame(view, box.getParent());
	}
}
