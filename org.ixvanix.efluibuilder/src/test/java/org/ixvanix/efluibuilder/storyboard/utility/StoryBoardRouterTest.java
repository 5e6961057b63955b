package org.ixvanix.efluibuilder.storyboard.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Rectangle;
import org.ixvanix.efluibuilder.storyboard.gef.editparts.ConnectionAnchor;
import org.junit.jupiter.api.Test;

class StoryBoardRouterTest {

	private static final IFigure A = view(0, 0);

	private static IFigure view(int x, int y) {
		IFigure view = new Figure();
		view.setBounds(new Rectangle(x, y, 200, 300));
		return view;
	}

	private static PolylineConnection connect(IFigure source, IFigure target) {
		PolylineConnection connection = new PolylineConnection();
		connection.setSourceAnchor(new ConnectionAnchor(source));
		connection.setTargetAnchor(new ConnectionAnchor(target));
		return connection;
	}

	private static int[] route(StoryBoardRouter router, IFigure source, IFigure target) {
		PolylineConnection connection = connect(source, target);
		router.route(connection);
		return connection.getPoints().toIntArray();
	}

	@Test
	void sidesFollowWhereTheTargetLies() {
		StoryBoardRouter router = new StoryBoardRouter();
		// side by side: source right side to target left side, with stubs
		assertArrayEquals(new int[] {200, 150, 300, 150, 400, 150, 500, 150}, route(router, A, view(500, 0)));
		// far below: source bottom to target top
		assertArrayEquals(new int[] {100, 300, 100, 400, 100, 700, 100, 800}, route(router, A, view(0, 800)));
		// below within PAGE_SPACE: both right sides
		assertArrayEquals(new int[] {200, 150, 300, 150, 300, 500, 200, 500}, route(router, A, view(0, 350)));
		// right within PAGE_SPACE: both tops
		assertArrayEquals(new int[] {100, 0, 100, -100, 350, -100, 350, 0}, route(router, A, view(250, 0)));
		// right and below: source right to target top
		assertArrayEquals(new int[] {200, 150, 300, 150, 600, 300, 600, 400}, route(router, A, view(500, 400)));
		// overlapping, target right and below: source left to target bottom
		assertArrayEquals(new int[] {0, 150, -100, 150, 150, 450, 150, 350}, route(router, A, view(50, 50)));
	}

	@Test
	void connectionsSharingAnchorsAreSpreadBySeparation() {
		StoryBoardRouter router = new StoryBoardRouter();
		IFigure b = view(500, 0);
		PolylineConnection second = connect(A, b);
		route(router, A, b);
		router.route(second);
		assertArrayEquals(new int[] {200, 100, 300, 100, 400, 100, 500, 100}, second.getPoints().toIntArray());
		// the reverse connection shares the key and is third: shifted the other way
		assertArrayEquals(new int[] {500, 200, 400, 200, 300, 200, 200, 200}, route(router, b, A));
		// routing again keeps the offset fixed at first storing
		router.route(second);
		assertArrayEquals(new int[] {200, 100, 300, 100, 400, 100, 500, 100}, second.getPoints().toIntArray());
	}

	@Test
	void removedAndReconnectedConnectionsNoLongerCount() {
		StoryBoardRouter router = new StoryBoardRouter();
		IFigure b = view(500, 0);
		PolylineConnection removed = connect(A, b);
		router.route(removed);
		PolylineConnection reconnected = connect(A, b);
		router.route(reconnected);
		router.remove(removed);
		reconnected.setTargetAnchor(new ConnectionAnchor(view(0, 800)));
		router.route(reconnected);
		// the only connection left between A and b: not shifted
		assertArrayEquals(new int[] {200, 150, 300, 150, 400, 150, 500, 150}, route(router, A, b));
	}
}
