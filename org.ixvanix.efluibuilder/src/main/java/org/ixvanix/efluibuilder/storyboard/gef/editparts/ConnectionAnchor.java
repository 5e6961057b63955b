package org.ixvanix.efluibuilder.storyboard.gef.editparts;

import java.util.ArrayList;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The connection anchor of a storyboard view figure. The router picks one of the points on the
 * owner's sides and records it here with the side it sits on. Two anchors of the same owner are
 * equal (ChopboxAnchor), so connections between the same two views share the router's key.
 */
public class ConnectionAnchor extends ChopboxAnchor {

  /**
   * The side of the owner a routed anchor point sits on.
   */
  public enum Position {
    TOP, RIGHT, BOTTOM, LEFT
  }

  private Point point;
  private Position position;

  public ConnectionAnchor(IFigure owner) {
    super(owner);
  }

  /**
   * @return the point the router chose (a copy), or the owner's center before any routing
   */
  public Point getPoint() {
    if (point == null) {
      return getCenterPoint();
    }
    return point.getCopy();
  }

  public void setPoint(Point point, Position position) {
    this.point = point.getCopy();
    this.position = position;
  }

  /**
   * @return the side of the owner the point sits on, null before any routing
   */
  public Position getPosition() {
    return position;
  }

  /**
   * @return the center of the owner's bounds, in absolute coordinates
   */
  public Point getCenterPoint() {
    return getReferencePoint();
  }

  /**
   * @return the middles of the owner's top, right, bottom and left sides, in that order and in
   * absolute coordinates; empty while the owner has no size
   */
  public ArrayList<Point> getAnchorPoints() {
    ArrayList<Point> points = new ArrayList<Point>();
    Rectangle bounds = getOwner().getBounds().getCopy();
    if (bounds.isEmpty()) {
      return points;
    }
    getOwner().translateToAbsolute(bounds);
    points.add(bounds.getTop());
    points.add(bounds.getRight());
    points.add(bounds.getBottom());
    points.add(bounds.getLeft());
    return points;
  }
}
