package org.ixvanix.efluibuilder.start;

import org.ixvanix.efluibuilder.converter.table.LayoutConverterTable;

/**
 * Job 1: converts the element, attribute and value given on the command line through the layout
 * conversion tables, and says whether each is removed.
 * Arguments: PARENT ELEMENT ATTRIBUTE VALUE
 */
public final class TablesJob {

	public static void run(String[] args) {
		if (args.length != 4) {
			throw new IllegalArgumentException("arguments: PARENT ELEMENT ATTRIBUTE VALUE");
		}
		String parent = args[0];
		String element = args[1];
		String attribute = LayoutConverterTable.convertAttribute(parent, element, args[2]);
		System.out.println("element " + element + " -> " + LayoutConverterTable.convertElement(element)
				+ (LayoutConverterTable.isRemovedElement(element) ? " (removed)" : ""));
		System.out.println("attribute " + args[2] + " -> " + attribute
				+ (LayoutConverterTable.isRemovedAttribute(parent, element, args[2]) ? " (removed)" : ""));
		System.out.println("value " + args[3] + " -> "
				+ LayoutConverterTable.convertValue(parent, element, attribute, args[3]));
	}
}
