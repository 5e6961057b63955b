/*
 * Tests the static lookups of the layout converter table. Element names are converted, as efl.box
 * to box. A child's attributes are renamed by the child's and the parent's rules, and values are
 * mapped per attribute. An attribute can also be reported as removed because of the child itself
 * or because of the parent's pack rules.
 */
package org.ixvanix.efluibuilder.converter.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LayoutConverterTableTest {

	@Test
	void convertsElementAttributeAndValue() {
		assertEquals("box", LayoutConverterTable.convertElement("efl.box"));
		// the element's own rename, then the common one, then the parent's pack rename
		assertEquals("direction", LayoutConverterTable.convertAttribute("table", "box", "horizontal"));
		assertEquals("align_h", LayoutConverterTable.convertAttribute("table", "box", "align-x"));
		// Under a table parent pack-left becomes pack_col; under a box parent the same attribute
		// counts as removed, as the next test shows.
		assertEquals("pack_col", LayoutConverterTable.convertAttribute("table", "box", "pack-left"));
		assertEquals("padding", LayoutConverterTable.convertAttribute("table", "box", "padding"));
		assertEquals("horizontal", LayoutConverterTable.convertValue("table", "box", "direction", "true"));
		assertEquals("fill", LayoutConverterTable.convertValue("table", "box", "align_h", "FILL"));
		// Under a panes parent, the value 0 of pack becomes left.
		assertEquals("left", LayoutConverterTable.convertValue("panes", "box", "pack", "0"));
	}

	@Test
	void removedAttributeByElementOrByParentPackTable() {
		assertTrue(LayoutConverterTable.isRemovedAttribute("box", "button", "pack-left"));
		assertFalse(LayoutConverterTable.isRemovedAttribute("table", "button", "pack-left"));
		// autorepeat is removed for a button even under a table parent, where pack-left is kept.
		assertTrue(LayoutConverterTable.isRemovedAttribute("table", "button", "autorepeat"));
	}
}
