package org.ixvanix.efluibuilder.model.util;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.gef.commands.Command;
import org.ixvanix.efluibuilder.model.command.SetPropertyCommand;
import org.ixvanix.efluibuilder.model.part.Part;

public final class PartUtil {

	private PartUtil() {
	}

	/**
	 * An undoable command that sets the part's common value of the property.
	 */
	public static Command createSetPropertyCommand(Part part, String name, String value) {
		return new SetPropertyCommand(part, name, value);
	}

	/**
	 * Reads a "colors" value, entries "name:#RRGGBB" separated by ";", e.g.
	 * "bg:#FF0000;text:#000000". Null or blank gives null; entries without ":" are skipped.
	 */
	public static Map<String, String> getPartColors(String propertyValue) {
		if (propertyValue == null || propertyValue.trim().isEmpty()) {
			return null;
		}
		Map<String, String> colors = new HashMap<String, String>();
		for (String entry : propertyValue.split(";")) { //$NON-NLS-1$
			int colon = entry.indexOf(':');
			if (colon > 0) {
				colors.put(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim());
			}
		}
		return colors;
	}

	/**
	 * Writes the map in the form getPartColors reads, names in alphabetical order; an empty map
	 * gives "".
	 */
	public static String convertColorMapToPropertyValue(Map<String, String> colors) {
		StringBuilder value = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(colors).entrySet()) {
			if (value.length() > 0) {
				value.append(';');
			}
			value.append(entry.getKey()).append(':').append(entry.getValue());
		}
		return value.toString();
	}
}
