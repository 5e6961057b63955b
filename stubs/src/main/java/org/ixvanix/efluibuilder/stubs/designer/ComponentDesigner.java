// Stands in for the component designer, the external tool (a host program that is not rebuilt)
// that edits a style of an EFL theme and saves it into the project's custom theme. Run as a
// separate program; it makes no edit of its own: it saves the style as it found it.
package org.ixvanix.efluibuilder.stubs.designer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Arguments: --widget WIDGET --style STYLE [--item ITEM_STYLE] [--extend NEW_NAME]
 * [--theme THEME_PATH] --custom-theme CUSTOM_THEME_PATH.
 * <p>
 * Theme files are text, one EDJ group name per line: elm/WIDGET/STYLE for a widget style,
 * elm/WIDGET/STYLE/ITEM_STYLE for an item style. The edited style's groups (a widget style with its
 * item styles, or the one item style) are copied from the theme into the custom theme, under the
 * new name when --extend is given; groups the custom theme already has are not repeated.
 */
public final class ComponentDesigner {

	public static void main(String[] args) throws IOException {
		Map<String, String> options = new HashMap<String, String>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			options.put(args[i], args[i + 1]);
		}
		String widget = options.get("--widget");
		String style = options.get("--style");
		String item = options.get("--item");
		String extend = options.get("--extend");
		String theme = options.get("--theme");
		Path customTheme = Paths.get(options.get("--custom-theme"));

		String source = "elm/" + widget + "/" + style + (item == null ? "" : "/" + item);
		String target = extend == null ? source
				: "elm/" + widget + "/" + (item == null ? extend : style + "/" + extend);

		List<String> saved = new ArrayList<String>();
		if (theme != null && Files.isRegularFile(Paths.get(theme))) {
			for (String group : lines(Paths.get(theme))) {
				if (group.equals(source) || (item == null && group.startsWith(source + "/"))) {
					saved.add(target + group.substring(source.length()));
				}
			}
		}
		if (saved.isEmpty()) {
			saved.add(target);
		}

		Set<String> groups = new LinkedHashSet<String>(Files.isRegularFile(customTheme) ? lines(customTheme) : List.<String> of());
		groups.addAll(saved);
		Files.write(customTheme, groups, StandardCharsets.UTF_8);
		System.out.println("component designer: saved " + String.join(", ", saved) + " into " + customTheme);
	}

	private static List<String> lines(Path path) throws IOException {
		List<String> groups = new ArrayList<String>();
		for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				groups.add(line.trim());
			}
		}
		return groups;
	}
}
