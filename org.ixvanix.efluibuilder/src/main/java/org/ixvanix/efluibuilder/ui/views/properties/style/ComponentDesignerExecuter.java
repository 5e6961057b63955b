package org.ixvanix.efluibuilder.ui.views.properties.style;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixvanix.efluibuilder.stubs.designer.ComponentDesigner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the component designer, the external tool that edits a theme's style and saves it into
 * the custom theme. The tool runs on its own; the builder does not wait for it.
 * <p>
 * The tool's command is the system property {@value #COMMAND_PROPERTY} (words separated by
 * spaces); by default the tool's stand-in is run with this JVM's java. Its arguments:
 * --widget WIDGET --style STYLE [--item ITEM_STYLE] [--extend NEW_NAME] [--theme THEME_PATH]
 * --custom-theme CUSTOM_THEME_PATH; it runs in the custom theme directory.
 */
public final class ComponentDesignerExecuter {
	public static final String COMMAND_PROPERTY = "efluibuilder.componentdesigner.command"; //$NON-NLS-1$

	private static final Logger logger = LoggerFactory.getLogger(ComponentDesignerExecuter.class);

	private ComponentDesignerExecuter() {
	}

	/**
	 * Edits the widget's style (for an item style, the item of that style) of the theme at
	 * themePath; extendedStyleName null saves it under its own name (modify), else under that new
	 * name (extend).
	 */
	public static void executeTool(String widgetName, String styleName, String item, String extendedStyleName,
			String themePath, String customThemePath, String customThemeDirPath) {
		List<String> command = new ArrayList<String>();
		String setting = System.getProperty(COMMAND_PROPERTY);
		if (setting != null) {
			command.addAll(Arrays.asList(setting.trim().split("\\s+"))); //$NON-NLS-1$
		} else {
			command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			command.add("-cp"); //$NON-NLS-1$
			command.add(location(ComponentDesigner.class));
			command.add(ComponentDesigner.class.getName());
		}
		add(command, "--widget", widgetName); //$NON-NLS-1$
		add(command, "--style", styleName); //$NON-NLS-1$
		add(command, "--item", item); //$NON-NLS-1$
		add(command, "--extend", extendedStyleName); //$NON-NLS-1$
		add(command, "--theme", themePath); //$NON-NLS-1$
		add(command, "--custom-theme", customThemePath); //$NON-NLS-1$

		try {
			new ProcessBuilder(command).directory(new File(customThemeDirPath)).inheritIO().start();
		} catch (IOException e) {
			logger.error("Cannot start the component designer: " + command, e); //$NON-NLS-1$
		}
	}

	private static void add(List<String> command, String option, String value) {
		if (value != null) {
			command.add(option);
			command.add(value);
		}
	}

	private static String location(Class<?> type) {
		try {
			return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
