package org.ixvanix.efluibuilder.start;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.ixvanix.efluibuilder.ui.resources.ImageResources;

/**
 * Job 18: with a Display, gets the images whose bundle paths are given on the command line and
 * prints their sizes.
 */
public final class ImagesJob {

	public static void run(String[] paths) {
		Display.getDefault();
		for (String path : paths) {
			try {
				Image image = ImageResources.getImage(path);
				System.out.println(path + " " + image.getBounds().width + "x" + image.getBounds().height
						+ " (descriptor " + (ImageResources.getImageDescriptor(path) != null) + ")");
			} catch (IllegalArgumentException e) {
				System.out.println(path + " " + e.getMessage());
			}
		}
	}
}
