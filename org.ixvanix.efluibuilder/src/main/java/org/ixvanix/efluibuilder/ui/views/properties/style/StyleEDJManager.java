package org.ixvanix.efluibuilder.ui.views.properties.style;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.ixvanix.efluibuilder.internal.renderer.Arguments;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.internal.renderer.command.GetStyleNamesCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.RemoveStyleNameCommand;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.renderer.IArguments;

/**
 * The styles of a document's widgets: those of the default themes (the platform's EDJ files) and
 * those of the custom theme (the project's EDJ file, made by the component designer tool in the
 * custom theme directory, the folder that holds it). Theme files are read and changed through the
 * renderer. Style names of a theme map widget -> style -> the item styles of that style.
 */
public class StyleEDJManager {
	private static final String EVENT_GET_STYLE_NAMES = "EVENT_GET_STYLE_NAMES"; //$NON-NLS-1$

	private DocumentPart documentPart;
	private Renderer renderer;
	private List<String> defaultThemePaths;
	private String customThemePath;
	private Map<String, Map<String, Map<String, List<String>>>> defaultStyleInfoMap = null;
	private Map<String, Map<String, Map<String, List<String>>>> replies = new HashMap<String, Map<String, Map<String, List<String>>>>();

	@SuppressWarnings("unchecked")
	public StyleEDJManager(DocumentPart documentPart, Renderer renderer, List<String> defaultThemePaths,
			String customThemePath) {
		this.documentPart = documentPart;
		this.renderer = renderer;
		this.defaultThemePaths = defaultThemePaths;
		this.customThemePath = customThemePath;
		renderer.addListener(new Consumer<IArguments>() {
			@Override
			public void accept(IArguments reply) {
				if (EVENT_GET_STYLE_NAMES.equals(reply.getId())) {
					replies.put((String) reply.getArg(0), (Map<String, Map<String, List<String>>>) reply.getArg(1));
				}
			}
		});
	}

	public DocumentPart getDocumentPart() {
		return documentPart;
	}

	public String getCustomThemePath() {
		return customThemePath;
	}

	public String getCustomThemeDirectoryPath() {
		return new File(customThemePath).getParent();
	}

	public boolean isExistCustomThemeDirectory() {
		return new File(getCustomThemeDirectoryPath()).isDirectory();
	}

	public void createCustomThemeDirectory() {
		new File(getCustomThemeDirectoryPath()).mkdirs();
	}

	/**
	 * The style names of each default theme, by theme path in the given order; read once.
	 */
	public Map<String, Map<String, Map<String, List<String>>>> getDefaultStyleInfoMap() {
		if (defaultStyleInfoMap == null) {
			defaultStyleInfoMap = new LinkedHashMap<String, Map<String, Map<String, List<String>>>>();
			for (String path : defaultThemePaths) {
				defaultStyleInfoMap.put(path, readStyleNames(path));
			}
		}
		return defaultStyleInfoMap;
	}

	/**
	 * The style names of the custom theme as the file is now (the tool may have changed it); empty
	 * when there is no custom theme yet.
	 */
	public Map<String, Map<String, List<String>>> getCustomStyleNames() {
		return readStyleNames(customThemePath);
	}

	/**
	 * The style (a key of styles) whose item styles hold itemStyle; null when none does or styles
	 * is null.
	 */
	public String findParentStyle(Map<String, List<String>> styles, String itemStyle) {
		if (styles == null) {
			return null;
		}
		for (Map.Entry<String, List<String>> style : styles.entrySet()) {
			if (style.getValue().contains(itemStyle)) {
				return style.getKey();
			}
		}
		return null;
	}

	/**
	 * The first default theme that has the widget's style, or null.
	 */
	public String findDefaultThemePath(String widgetName, String styleName) {
		for (Map.Entry<String, Map<String, Map<String, List<String>>>> theme : getDefaultStyleInfoMap().entrySet()) {
			Map<String, List<String>> styles = theme.getValue().get(widgetName);
			if (styles != null && styles.containsKey(styleName)) {
				return theme.getKey();
			}
		}
		return null;
	}

	/**
	 * Removes from the custom theme the widget's style with its item styles, or only the item
	 * style of that style when itemStyle is not null.
	 */
	public void removeStyleFromCustomStyleEDJ(String widgetName, String styleName, String itemStyle) {
		IArguments args = new Arguments();
		args.addArg(0, customThemePath);
		args.addArg(1, widgetName);
		args.addArg(2, styleName);
		args.addArg(3, itemStyle);
		new RemoveStyleNameCommand(renderer).request(args);
	}

	/**
	 * The widget's styles (or, for item styles, the item styles of all its styles) in name order:
	 * those of the default themes, MODIFIED when the custom theme has them too, then those only the
	 * custom theme has, CUSTOM.
	 */
	public List<StyleInfo> getStyleInfos(String widgetName, boolean isItemStyle) {
		Set<String> defaults = new TreeSet<String>();
		for (Map<String, Map<String, List<String>>> widgets : getDefaultStyleInfoMap().values()) {
			addNames(defaults, widgets.get(widgetName), isItemStyle);
		}
		Set<String> customs = new TreeSet<String>();
		addNames(customs, getCustomStyleNames().get(widgetName), isItemStyle);

		List<StyleInfo> infos = new ArrayList<StyleInfo>();
		for (String name : defaults) {
			infos.add(new StyleInfo(widgetName, name, isItemStyle,
					customs.contains(name) ? StyleInfo.StyleType.MODIFIED : StyleInfo.StyleType.DEFAULT));
		}
		for (String name : customs) {
			if (!defaults.contains(name)) {
				infos.add(new StyleInfo(widgetName, name, isItemStyle, StyleInfo.StyleType.CUSTOM));
			}
		}
		return infos;
	}

	private static void addNames(Set<String> names, Map<String, List<String>> styles, boolean isItemStyle) {
		if (styles == null) {
			return;
		}
		if (isItemStyle) {
			for (List<String> items : styles.values()) {
				names.addAll(items);
			}
		} else {
			names.addAll(styles.keySet());
		}
	}

	/** Asks the renderer for the theme's style names; the reply reaches the listener before request returns. */
	private Map<String, Map<String, List<String>>> readStyleNames(String themePath) {
		IArguments args = new Arguments();
		args.addArg(0, themePath);
		new GetStyleNamesCommand(renderer).request(args);
		return replies.remove(themePath);
	}
}
