package org.ixvanix.efluibuilder.start;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.ixvanix.efluibuilder.internal.renderer.Arguments;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.internal.renderer.command.CreateCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.DestroyCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetAllWidgetPositionsCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetGroupNamesCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetPlaceholderPositionsCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetStyleNamesCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.OverlayThemeCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.RemoveStyleNameCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.RenderCommand;
import org.ixvanix.efluibuilder.renderer.IArguments;

/**
 * Job 3: starts a renderer process and runs every renderer command on it, on the render data and
 * theme file given on the command line, printing each reply as its command decodes it (event name
 * and numbered values).
 * Arguments: RENDER_DATA_FILE THEME_FILE WIDGET_TYPE STYLE [ITEM_STYLE]
 * (the last three name the style that remove style name takes out of the theme file).
 */
public final class RendererJob {

	private static final int WIDTH = 720;
	private static final int HEIGHT = 1280;

	public static void run(String[] args) throws IOException {
		if (args.length != 4 && args.length != 5) {
			throw new IllegalArgumentException("arguments: RENDER_DATA_FILE THEME_FILE WIDGET_TYPE STYLE [ITEM_STYLE]");
		}
		File renderDataFile = new File(args[0]).getAbsoluteFile();
		String renderData = new String(Files.readAllBytes(renderDataFile.toPath()), StandardCharsets.UTF_8);
		String theme = Paths.get(args[1]).toAbsolutePath().toString();

		Renderer renderer = new Renderer("job");
		renderer.addListener(new Consumer<IArguments>() {
			@Override
			public void accept(IArguments reply) {
				System.out.println("reply " + reply);
			}
		});
		try {
			new CreateCommand(renderer).request(arguments(WIDTH, HEIGHT, renderDataFile.getParent(), "mobile", theme, null));
			new RenderCommand(renderer).request(arguments(WIDTH, HEIGHT, "view", renderData));
			new GetAllWidgetPositionsCommand(renderer).request(arguments());
			new GetPlaceholderPositionsCommand(renderer).request(arguments());
			new GetGroupNamesCommand(renderer).request(arguments(theme));
			new GetStyleNamesCommand(renderer).request(arguments(theme));
			new OverlayThemeCommand(renderer).request(arguments(theme));
			new RemoveStyleNameCommand(renderer).request(arguments(theme, args[2], args[3], args.length == 5 ? args[4] : null));
			new DestroyCommand(renderer).request(arguments());
		} finally {
			renderer.dispose();
		}
	}

	private static IArguments arguments(Object... values) {
		IArguments arguments = new Arguments();
		for (int i = 0; i < values.length; i++) {
			arguments.addArg(i, values[i]);
		}
		return arguments;
	}
}
