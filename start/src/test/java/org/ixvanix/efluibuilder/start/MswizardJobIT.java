/*
 * Runs the mswizard job, which adds a configuration named Custom after Port. It checks the table
 * row, the message for an empty name, the closing of the dialog, and that Custom is there after
 * execute and gone after undo.
 */
package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MswizardJobIT {

	@Test
	void addsConfigurationRejectsEmptyNameAndFinishesWithCommand() throws Throwable {
		String out = Host.run("mswizard", "target/test-classes/rmproject", "Custom", "Port:HD:portrait");
		assertTrue(out.contains("row HD_landscape | HD | landscape"), out);
		assertTrue(out.contains("message: Enter a configuration name.; Finish enabled false; performFinish false"), out);
		assertTrue(out.contains("dialog closed true"), out);
		// Only the text between the two markers is checked, so output printed after undo cannot
		// satisfy this check.
		String executed = out.substring(out.indexOf("after execute"), out.indexOf("after undo"));
		assertTrue(executed.contains("Port (id Port, type custom, HD portrait)\n  Custom (id Custom, type null, HD landscape)"), out);
		assertFalse(out.substring(out.indexOf("after undo")).contains("Custom"), out);
	}
}
