package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AutocompleteJobIT {

	@Test
	void typingFirstCharacterOfKeyShowsMatchingProposals() throws Throwable {
		String out = Host.run("autocomplete", "target/test-classes/rmproject");
		assertTrue(out.contains("typed: @"), out);
		assertTrue(out.contains("popup: 2 proposals\n  @resource/images/bg.png\n  @resource/images/logo.png"), out);
	}
}
