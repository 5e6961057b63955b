// Stands in for the native renderer process (a host program that is not rebuilt). Run as a child
// process: reads one request per line on standard input, {"id":COMMAND_ID,"body":{...}}, and
// writes one reply line (the reply contents, JSON) on standard output.
package org.ixvanix.efluibuilder.stubs.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Render data: a widget is a JSON object with "part-id" (an integer string) and, for a container,
 * "children" (an array of widgets); other keys are ignored. The root fills the render width and
 * height; a container's children share its rectangle in equal bands from top to bottom.
 * <p>
 * Theme and group files: text, one EDJ group name per line. Style groups are
 * elm/WIDGET_TYPE/STYLE (a widget style) and elm/WIDGET_TYPE/STYLE/ITEM_STYLE (an item style of
 * that style).
 */
public final class RendererProcess {

	private int width = 0;
	private int height = 0;
	private JsonObject root = null;

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
		RendererProcess renderer = new RendererProcess();
		String line;
		while ((line = in.readLine()) != null) {
			JsonObject request = JsonParser.parseString(line).getAsJsonObject();
			out.println(renderer.answer(request.get("id").getAsString(), request.getAsJsonObject("body")));
		}
	}

	private String answer(String id, JsonObject body) throws IOException {
		switch (id) {
		case "CMD_CREATE":
		case "CMD_DESTROY":
			return "\"OK\"";
		case "CMD_RENDER":
			width = body.get("width").getAsInt();
			height = body.get("height").getAsInt();
			root = JsonParser.parseString(body.get("render-data").getAsString()).getAsJsonObject();
			return "\"OK\"";
		case "CMD_GET_ALL_WIDGET_POSITIONS":
			JsonArray positions = new JsonArray();
			if (root != null) {
				layout(root, 0, 0, width, height, positions, new JsonArray());
			}
			return positions.toString();
		case "CMD_GET_PLACEHOLDER_POSITIONS":
			if (root == null) {
				return "null";
			}
			JsonArray groups = new JsonArray();
			layout(root, 0, 0, width, height, new JsonArray(), groups);
			return groups.toString();
		case "CMD_GET_GROUP_NAMES":
			return groupNames(string(body, "path"));
		case "CMD_GET_STYLE_NAMES":
			return styleNames(string(body, "path"));
		case "CMD_OVERLAY_THEME":
			List<String> overlay = readGroups(string(body, "path"));
			return Integer.toString(overlay == null ? 0 : overlay.size());
		case "CMD_REMOVE_STYLE_NAME":
			return Integer.toString(removeStyle(string(body, "path"), string(body, "widgetType"),
					string(body, "style"), string(body, "itemStyle")));
		default:
			throw new IllegalArgumentException("unknown command " + id);
		}
	}

	/**
	 * Adds the widget's position, and for a container its placeholders (one per child, or one
	 * without wid over the whole container when it has no child), then lays out its children.
	 */
	private void layout(JsonObject widget, int x, int y, int w, int h, JsonArray positions, JsonArray groups) {
		String wid = widget.get("part-id").getAsString();
		positions.add(position(wid, x, y, w, h));
		JsonArray children = widget.getAsJsonArray("children");
		if (children == null) {
			return;
		}
		JsonArray placeholders = new JsonArray();
		if (children.isEmpty()) {
			placeholders.add(position(null, x, y, w, h));
		}
		int n = children.size();
		for (int i = 0; i < n; i++) {
			JsonObject child = children.get(i).getAsJsonObject();
			int top = y + h * i / n;
			int bottom = y + h * (i + 1) / n;
			placeholders.add(position(child.get("part-id").getAsString(), x, top, w, bottom - top));
			layout(child, x, top, w, bottom - top, positions, groups);
		}
		JsonObject group = new JsonObject();
		group.addProperty("wid", wid);
		group.add("ph_list", placeholders);
		groups.add(group);
	}

	private static JsonObject position(String wid, int x, int y, int w, int h) {
		JsonObject rectangle = new JsonObject();
		rectangle.addProperty("x", x);
		rectangle.addProperty("y", y);
		rectangle.addProperty("w", w);
		rectangle.addProperty("h", h);
		JsonObject position = new JsonObject();
		if (wid != null) {
			position.addProperty("wid", wid);
		}
		position.add("rectangle", rectangle);
		return position;
	}

	/** [{"group_names":{"path":..,"length":n,"0":..,...}}], or [{}] when the file cannot be read. */
	private static String groupNames(String path) throws IOException {
		JsonObject first = new JsonObject();
		List<String> groups = readGroups(path);
		if (groups != null) {
			JsonObject names = new JsonObject();
			names.addProperty("path", path);
			names.addProperty("length", groups.size());
			for (int i = 0; i < groups.size(); i++) {
				names.addProperty(Integer.toString(i), groups.get(i));
			}
			first.add("group_names", names);
		}
		JsonArray reply = new JsonArray();
		reply.add(first);
		return reply.toString();
	}

	/** {"path":..,"widgets":[{"widgetType":..,"styles":{STYLE:[ITEM_STYLE,...]}}]}; widgets null when the file cannot be read. */
	private static String styleNames(String path) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("path", path);
		List<String> groups = readGroups(path);
		if (groups == null) {
			reply.add("widgets", null);
			return reply.toString();
		}
		Map<String, Map<String, List<String>>> widgets = new LinkedHashMap<String, Map<String, List<String>>>();
		for (String group : groups) {
			String[] parts = group.split("/", 4);
			if (parts.length < 3 || !parts[0].equals("elm")) {
				continue;
			}
			if (!widgets.containsKey(parts[1])) {
				widgets.put(parts[1], new LinkedHashMap<String, List<String>>());
			}
			if (!widgets.get(parts[1]).containsKey(parts[2])) {
				widgets.get(parts[1]).put(parts[2], new ArrayList<String>());
			}
			List<String> items = widgets.get(parts[1]).get(parts[2]);
			if (parts.length == 4) {
				items.add(parts[3]);
			}
		}
		JsonArray widgetsJA = new JsonArray();
		for (Map.Entry<String, Map<String, List<String>>> widget : widgets.entrySet()) {
			JsonObject styles = new JsonObject();
			for (Map.Entry<String, List<String>> style : widget.getValue().entrySet()) {
				JsonArray items = new JsonArray();
				for (String item : style.getValue()) {
					items.add(item);
				}
				styles.add(style.getKey(), items);
			}
			JsonObject widgetJO = new JsonObject();
			widgetJO.addProperty("widgetType", widget.getKey());
			widgetJO.add("styles", styles);
			widgetsJA.add(widgetJO);
		}
		reply.add("widgets", widgetsJA);
		return reply.toString();
	}

	/**
	 * Removes the item style's group, or without item style the style's group with all its item
	 * styles, from the theme file. Returns the number of groups removed.
	 */
	private static int removeStyle(String path, String widgetType, String style, String itemStyle) throws IOException {
		List<String> groups = readGroups(path);
		if (groups == null) {
			return 0;
		}
		String styleGroup = "elm/" + widgetType + "/" + style;
		List<String> kept = new ArrayList<String>();
		for (String group : groups) {
			boolean removed = itemStyle == null
					? group.equals(styleGroup) || group.startsWith(styleGroup + "/")
					: group.equals(styleGroup + "/" + itemStyle);
			if (!removed) {
				kept.add(group);
			}
		}
		Files.write(Paths.get(path), kept, StandardCharsets.UTF_8);
		return groups.size() - kept.size();
	}

	/** The file's group names, or null when there is no such file. */
	private static List<String> readGroups(String path) throws IOException {
		if (path == null || !Files.isRegularFile(Paths.get(path))) {
			return null;
		}
		List<String> groups = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				groups.add(line.trim());
			}
		}
		return groups;
	}

	private static String string(JsonObject body, String key) {
		JsonElement value = body.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
