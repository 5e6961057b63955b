package org.ixvanix.efluibuilder.start;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.ixvanix.efluibuilder.storyboard.gef.editparts.ConnectionAnchor;
import org.ixvanix.efluibuilder.storyboard.utility.StoryBoardRouter;

/**
 * Job 13: places view figures at the bounds given on the command line, connects them as given
 * (each connection with its own anchors on the two views, as the storyboard's edit parts make
 * them) and routes every connection with one StoryBoardRouter, then prints each connection's
 * points.
 * Arguments: X,Y,WIDTH,HEIGHT for each view, then FROM-TO (1-based view numbers) for each
 * connection.
 */
public final class RouteJob {

	public static void run(String[] args) {
		List<IFigure> views = new ArrayList<IFigure>();
		StoryBoardRouter router = new StoryBoardRouter();
		for (String arg : args) {
			if (arg.contains(",")) {
				String[] b = arg.split(",");
				IFigure view = new Figure();
				view.setBounds(new Rectangle(Integer.parseInt(b[0]), Integer.parseInt(b[1]),
						Integer.parseInt(b[2]), Integer.parseInt(b[3])));
				views.add(view);
				continue;
			}
			String[] ends = arg.split("-");
			if (ends.length != 2 || views.isEmpty()) {
				throw new IllegalArgumentException("arguments: X,Y,WIDTH,HEIGHT... FROM-TO...");
			}
			PolylineConnection connection = new PolylineConnection();
			connection.setSourceAnchor(new ConnectionAnchor(views.get(Integer.parseInt(ends[0]) - 1)));
			connection.setTargetAnchor(new ConnectionAnchor(views.get(Integer.parseInt(ends[1]) - 1)));
			connection.setConnectionRouter(router);
			router.route(connection);
			StringBuilder line = new StringBuilder(arg + ":");
			PointList points = connection.getPoints();
			for (int i = 0; i < points.size(); i++) {
				Point p = points.getPoint(i);
				line.append(" (" + p.x + "," + p.y + ")");
			}
			System.out.println(line);
		}
	}
}
