package org.ixvanix.efluibuilder.storyboard.utility;

import java.util.ArrayList;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.internal.MultiValueMap;
import org.ixvanix.efluibuilder.storyboard.gef.editparts.ConnectionAnchor;
import org.ixvanix.efluibuilder.storyboard.gef.editparts.ConnectionAnchor.Position;

/**
 * This class is used for routing from the source anchor to the target anchor of a connection
 * with bends.
 */
public class StoryBoardRouter extends AbstractRouter {

  /**
   * PAGE_SPACE denotes the minimum distance between two pages.
   */
  private static final int PAGE_SPACE = 100;

  /**
   * CONNECTION_SPACE_MAX denotes the maximum static space to be added for routing connections.
   */
  private static final int CONNECTION_SPACE_MAX = 100;

  /**
   * A MultiValueMap is a generic HashMap where each key can be stored with multiple values.
   * When a value is put to a key that already contains a value, the new value is stored
   * in a list associated with the key.
   * Two connections share a key if their source and the target anchors
   * are the same. In this case, the connections are spread apart by the separation value.
   * The map key contains an instance of HashKey inner class which has the source and the target
   * anchors for the connection. The map value contains an ArrayList of the connections that
   * have the same source and target anchors.
   */

  private MultiValueMap connections = new MultiValueMap();

  /**
   * This private class is used for keying the MultiValueMap.
   */
  private class HashKey {

    private ConnectionAnchor sourceAnchor;
    private ConnectionAnchor targetAnchor;

    HashKey(Connection connection) {
      // Both anchors must be this package's ConnectionAnchor; any other anchor type makes the cast
      // throw ClassCastException.
      this.sourceAnchor = (ConnectionAnchor) connection.getSourceAnchor();
      this.targetAnchor = (ConnectionAnchor) connection.getTargetAnchor();

    }

    /**
     * Two keys are equal if they have the same source anchors and the same target anchors
     * or vice versa.
     */

    public boolean equals(Object object) {
      boolean equals = false;
      if (object instanceof HashKey) {
        HashKey connHash = (HashKey) object;
        ConnectionAnchor connSourceAnchor = connHash.getFirstAnchor();
        ConnectionAnchor connTargetAnchor = connHash.getSecondAnchor();
        equals = (connSourceAnchor.equals(this.sourceAnchor) && connTargetAnchor
          .equals(this.targetAnchor))
          || (connSourceAnchor.equals(this.targetAnchor) && connTargetAnchor
          .equals(this.sourceAnchor));
      }
      return equals;
    }

    /**
     * @return ConnectionAnchor source anchor 1, this is not necessarily the source anchor
     * with which the connection is created.
     */
    public ConnectionAnchor getFirstAnchor() {
      return this.sourceAnchor;
    }

    /**
     * @return ConnectionAnchor source anchor 2, this is not necessarily the target anchor
     * with which the connection is created.
     */
    public ConnectionAnchor getSecondAnchor() {
      return this.targetAnchor;
    }

    /**
     * XOR does not depend on operand order, so a key with swapped anchors hashes the same. This
     * keeps hashCode consistent with equals, which also accepts swapped anchors, so connections
     * from A to B and from B to A share one list.
     */
    public int hashCode() {
      return sourceAnchor.hashCode() ^ targetAnchor.hashCode();
    }
  }

  /**
   * separation denotes the spacing in pixels between connections that share the same anchors.
   */
  private int separation = 50;

  /**
   * This method shifts the connection by the separation value.
   *
   * @param points   PointList, this list has only two points, the start point and the end point
   * @param index    int, this index is used for determining spacing for multiple connections
   *                 that have the same source and target anchors.
   * @param connection Connection, GEF connection object
   */

  private void handleCollision(PointList points, int index, Connection connection) {

    Point start = points.getFirstPoint();
    Point end = points.getLastPoint();
    // When the ends coincide, the anchors and the point list are left untouched.
    if (start.equals(end)) {
      return;
    }

    ConnectionAnchor conAnchor1 =
      (ConnectionAnchor) connection.getSourceAnchor();
    ConnectionAnchor conAnchor2 =
      (ConnectionAnchor) connection.getTargetAnchor();

    if (conAnchor1.getPosition() == Position.TOP) {
      if (conAnchor2.getPosition() == Position.TOP) {
        // Offsets run along the edge each anchor sits on, so the point keeps its side: TOP and
        // BOTTOM anchors move in x, LEFT and RIGHT anchors move in y. The step is separation *
        // (index / 2) with integer division, and its sign alternates with parity. With separation
        // 50, index 1 gives 0, index 2 gives +50, index 3 gives -50 and index 4 gives +100.
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.BOTTOM) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.RIGHT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));

        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));
        }

      } else if (conAnchor2.getPosition() == Position.LEFT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));

        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));
        }

      }
    } else if (conAnchor1.getPosition() == Position.BOTTOM) {
      if (conAnchor2.getPosition() == Position.TOP) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.BOTTOM) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.RIGHT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));
        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));
        }
      } else if (conAnchor2.getPosition() == Position.LEFT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));
        } else {
          start =
            conAnchor1.getPoint().translate(-separation * (index / 2), 0);
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));
        }
      }
    } else if (conAnchor1.getPosition() == Position.LEFT) {
      if (conAnchor2.getPosition() == Position.TOP) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.BOTTOM) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.RIGHT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));

        } else {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));

        }
      } else if (conAnchor2.getPosition() == Position.LEFT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));
        } else {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));
        }
      }
    } else if (conAnchor1.getPosition() == Position.RIGHT) {
      if (conAnchor2.getPosition() == Position.TOP) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.BOTTOM) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(-separation * (index / 2), 0);
        } else {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(separation * (index / 2), 0);
        }
      } else if (conAnchor2.getPosition() == Position.RIGHT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));
        } else {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));
        }
      } else if (conAnchor2.getPosition() == Position.LEFT) {
        if (index % 2 == 0) {
          start =
            conAnchor1.getPoint().translate(0, -separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, -separation * (index / 2));
        } else {
          start =
            conAnchor1.getPoint().translate(0, separation * (index / 2));
          end =
            conAnchor2.getPoint().translate(0, separation * (index / 2));
        }
      }
    }
    // Positions are passed back unchanged and only the points move. route then reads these points
    // and positions to place the bend stubs.
    conAnchor1.setPoint(start, conAnchor1.getPosition());
    conAnchor2.setPoint(end, conAnchor2.getPosition());
    connection.setSourceAnchor(conAnchor1);
    connection.setTargetAnchor(conAnchor2);
    // The list is rebuilt with just the shifted ends; route adds the bends afterwards.
    points.removeAllPoints();
    points.addPoint(start);
    points.addPoint(end);

  }

  /**
   * This method is over-ridden in order to route the connection from the corresponding
   * connection anchors rather than from the centers of the source and target shapes.
   *
   * @param connection Connection, GEF connection object.
   */

  protected void setEndPoints(Connection connection) {

    PointList points = connection.getPoints();
    // Cleared first so the list only holds the points added below.
    points.removeAllPoints();
    Point conSourcePoint = getStartPoint(connection);
    Point conTargetPoint = getEndPoint(connection);
    ConnectionAnchor connectionSourceAnchor =
      (ConnectionAnchor) connection.getSourceAnchor();
    ConnectionAnchor connectionTargetAnchor =
      (ConnectionAnchor) connection.getTargetAnchor();
    ArrayList<Point> sourceAnchorPoints =
      connectionSourceAnchor.getAnchorPoints();
    ArrayList<Point> targetAnchorPoints =
      connectionTargetAnchor.getAnchorPoints();
    // Without side points on both anchors there is nothing to choose from. The default end points
    // are used and both anchors are recorded as TOP, which route then uses to place the bend
    // stubs.
    if (sourceAnchorPoints.isEmpty() || targetAnchorPoints.isEmpty()) {
      points.addPoint(conSourcePoint);
      points.addPoint(conTargetPoint);
      // Both ends are marked TOP here, so route draws the bend stubs upward from them.
      connectionSourceAnchor.setPoint(points.getFirstPoint(), Position.TOP);

      connectionTargetAnchor.setPoint(points.getLastPoint(), Position.TOP);
    } else {
      points =
        setPoints(sourceAnchorPoints, targetAnchorPoints,
          connectionSourceAnchor, connectionTargetAnchor);
    }
    connection.setPoints(points);
  }

  /**
   * This method assigns the connection anchor points for the source and the target anchors.
   * Depending on the Positions of the source and the target shapes, the end connection anchor points
   * are determined.
   *
   * @param sourceAnchorPoints ArrayList<Point>, the array list is sorted as Top, Right, Bottom, Left anchor points
   * @param targetAnchorPoints ArrayList<Point>, the array list is sorted as Top, Right, Bottom, Left anchor points
   * @param sourceAnchor       ConnectionAnchor, source anchor of the GEF connection object
   * @param targetAnchor       ConnectionAnchor, target anchor of the GEF connection object
   * @return PointList, list of only two points,consisting of the source anchor point and the target anchor point.
   */

  private PointList setPoints(
    ArrayList<Point> sourceAnchorPoints,
    ArrayList<Point> targetAnchorPoints, ConnectionAnchor sourceAnchor,
    ConnectionAnchor targetAnchor) {

    PointList connectionPoints = new PointList();
    Point sourcePoint = sourceAnchor.getPoint();
    Point targetPoint = targetAnchor.getPoint();
    DirectionConstants direction =
      getPosition(sourceAnchor.getCenterPoint(),
        targetAnchor.getCenterPoint(), sourceAnchor.getOwner()
          .getBounds());

    // Indices 0 to 3 are the top, right, bottom and left points, so each anchor list must hold at
    // least four entries. A direction names where the source lies relative to the target, with y
    // growing downward. For example, NORTH means the target is below, so the line leaves the
    // source's bottom and enters the target's top.
    switch (direction) {
      case NORTH:
        sourcePoint = sourceAnchorPoints.get(2);
        targetPoint = targetAnchorPoints.get(0);
        sourceAnchor.setPoint(sourcePoint, Position.BOTTOM);
        targetAnchor.setPoint(targetPoint, Position.TOP);
        break;
      case EAST:
        sourcePoint = sourceAnchorPoints.get(3);
        targetPoint = targetAnchorPoints.get(1);
        sourceAnchor.setPoint(sourcePoint, Position.LEFT);
        targetAnchor.setPoint(targetPoint, Position.RIGHT);

        break;
      case WEST:
        sourcePoint = sourceAnchorPoints.get(1);
        targetPoint = targetAnchorPoints.get(3);
        sourceAnchor.setPoint(sourcePoint, Position.RIGHT);
        targetAnchor.setPoint(targetPoint, Position.LEFT);

        break;
      case SOUTH:
        sourcePoint = sourceAnchorPoints.get(0);
        targetPoint = targetAnchorPoints.get(2);
        sourceAnchor.setPoint(sourcePoint, Position.TOP);
        targetAnchor.setPoint(targetPoint, Position.BOTTOM);

        break;
      case NORTH_EAST:
        sourcePoint = sourceAnchorPoints.get(3);
        targetPoint = targetAnchorPoints.get(0);
        sourceAnchor.setPoint(sourcePoint, Position.LEFT);
        targetAnchor.setPoint(targetPoint, Position.TOP);

        break;
      case NORTH_WEST:
        sourcePoint = sourceAnchorPoints.get(1);
        targetPoint = targetAnchorPoints.get(0);
        sourceAnchor.setPoint(sourcePoint, Position.RIGHT);
        targetAnchor.setPoint(targetPoint, Position.TOP);

        break;
      case SOUTH_EAST:
        sourcePoint = sourceAnchorPoints.get(0);
        targetPoint = targetAnchorPoints.get(1);
        sourceAnchor.setPoint(sourcePoint, Position.TOP);
        targetAnchor.setPoint(targetPoint, Position.RIGHT);

        break;
      case SOUTH_WEST:
        sourcePoint = sourceAnchorPoints.get(0);
        targetPoint = targetAnchorPoints.get(3);
        sourceAnchor.setPoint(sourcePoint, Position.TOP);
        targetAnchor.setPoint(targetPoint, Position.LEFT);

        break;
      // Near horizontal neighbours (closer than width + PAGE_SPACE) use both top points. Near
      // vertical ones (NORTH_UP, SOUTH_DOWN) use both right points. In both cases the two bend
      // stubs point the same way.
      case EAST_RIGHT:
      case WEST_LEFT:

        sourcePoint = sourceAnchorPoints.get(0);
        targetPoint = targetAnchorPoints.get(0);
        sourceAnchor.setPoint(sourcePoint, Position.TOP);
        targetAnchor.setPoint(targetPoint, Position.TOP);

        break;
      case NORTH_UP:
      case SOUTH_DOWN:
        sourcePoint = sourceAnchorPoints.get(1);
        targetPoint = targetAnchorPoints.get(1);
        sourceAnchor.setPoint(sourcePoint, Position.RIGHT);
        targetAnchor.setPoint(targetPoint, Position.RIGHT);
        break;
      // Returns at once because handleOverlap sets both anchors and builds its own two-point list.
      case OVERLAP:
        connectionPoints =
          handleOverlap(sourceAnchor, targetAnchor);
        return connectionPoints;
    }
    connectionPoints.removeAllPoints();
    connectionPoints.addPoint(sourcePoint);
    connectionPoints.addPoint(targetPoint);
    return connectionPoints;
  }

  /**
   * This method needs to be called when the source shape is partially or fully enclosed in the target shape.
   *
   * @param sourceAnchor ConnectionAnchor, the source connection anchor for the given GEF connection
   * @param targetAnchor ConnectionAnchor, the target connection anchor for the given GEF connection
   * @return PointList, list of only two points, the source anchor position and the target connection anchor positions.
   */

  private PointList handleOverlap(
    ConnectionAnchor sourceAnchor, ConnectionAnchor targetAnchor) {

    PointList points = new PointList();
    ArrayList<Point> list1 = sourceAnchor.getAnchorPoints();
    ArrayList<Point> list2 = targetAnchor.getAnchorPoints();
    DirectionConstants direction =
      getOverlapDirection(sourceAnchor.getCenterPoint(),
        targetAnchor.getCenterPoint(), sourceAnchor.getOwner()
          .getBounds());
    // end holds the source point and start the target point. The list is built end first, so it
    // still runs from source to target.
    Point end = sourceAnchor.getPoint();
    Point start = targetAnchor.getPoint();

    // All ten values getOverlapDirection can return are handled here.
    switch (direction) {
      case EAST:
      case WEST:

        end = list1.get(0);
        start = list2.get(0);
        sourceAnchor.setPoint(end, Position.TOP);
        targetAnchor.setPoint(start, Position.TOP);

        break;
      case NORTH_EAST:
        end = list1.get(3);
        start = list2.get(0);
        sourceAnchor.setPoint(end, Position.LEFT);
        targetAnchor.setPoint(start, Position.TOP);
        break;
      case NORTH_WEST:
        end = list1.get(1);
        start = list2.get(0);
        sourceAnchor.setPoint(end, Position.RIGHT);
        targetAnchor.setPoint(start, Position.TOP);
        break;
      case SOUTH_EAST:
        end = list1.get(0);
        start = list2.get(1);
        sourceAnchor.setPoint(end, Position.TOP);
        targetAnchor.setPoint(start, Position.RIGHT);
        break;
      case SOUTH_WEST:
        end = list1.get(0);
        start = list2.get(3);
        sourceAnchor.setPoint(end, Position.TOP);
        targetAnchor.setPoint(start, Position.LEFT);
        break;
      case NORTH_LEFT:
        end = list1.get(3);
        start = list2.get(2);
        sourceAnchor.setPoint(end, Position.LEFT);
        targetAnchor.setPoint(start, Position.BOTTOM);
        break;
      case NORTH_RIGHT:
        end = list1.get(1);
        start = list2.get(2);
        sourceAnchor.setPoint(end, Position.RIGHT);
        targetAnchor.setPoint(start, Position.BOTTOM);
        break;
      case SOUTH_LEFT:
        end = list1.get(3);
        start = list2.get(0);
        sourceAnchor.setPoint(end, Position.LEFT);
        targetAnchor.setPoint(start, Position.TOP);
        break;
      case SOUTH_RIGHT:
        end = list1.get(1);
        start = list2.get(0);
        sourceAnchor.setPoint(end, Position.RIGHT);
        targetAnchor.setPoint(start, Position.TOP);
        break;
    }
    points.removeAllPoints();
    points.addPoint(end);
    points.addPoint(start);
    return points;
  }

  /**
   * This method determines the direction of the overlapping shapes.
   *
   * @param source                       Point, the center point of the source shape
   * @param target                       Point, the center point of the target shape
   * @param sourceDimension     Rectangle, the bounding rectangle of the source shape
   * @return DirectionConstants, the enum which denotes the position of the two overlapping shapes.
   */

  private DirectionConstants getOverlapDirection(
    Point source, Point target, Rectangle sourceDimension) {

    // Unlike getPosition, the thresholds are half the source width and height. Example: width 200
    // and height 100. A target 120 right and 10 below gives EAST, and 120 right and 60 below gives
    // NORTH_WEST. A target 40 right gives NORTH_LEFT or SOUTH_LEFT, depending on the sign of dy.
    int height = (sourceDimension.height / 2);
    if (Math.abs(target.x - source.x) >= (sourceDimension.width / 2)) {
      if (target.x >= source.x) {
        if (target.y + height < source.y) {
          return DirectionConstants.SOUTH_WEST;
        } else if (target.y - height > source.y) {
          return DirectionConstants.NORTH_WEST;
        }
        return DirectionConstants.EAST;
      } else {
        if (target.y + (height) < source.y) {
          return DirectionConstants.SOUTH_EAST;
        } else if (target.y - (height) > source.y) {
          return DirectionConstants.NORTH_EAST;
        }
        return DirectionConstants.WEST;
      }
    } else {
      if (target.x >= source.x) {
        if (target.y >= source.y) {
          return DirectionConstants.NORTH_LEFT;
        }
        return DirectionConstants.SOUTH_LEFT;
      } else {
        if (target.y >= source.y) {
          return DirectionConstants.NORTH_RIGHT;
        }
        return DirectionConstants.SOUTH_RIGHT;
      }
    }
  }

  /**
   * This method determines the position of the target shape relative to the source shape.
   *
   * @param source              Point, the center point of the source shape
   * @param target              Point, the center point of the target shape
   * @param sourceDimension Rectangle, the bounding rectangle of the source shape
   * @return DirectionConstants, the enum which denotes the relative position of the two shapes.
   */

  private DirectionConstants getPosition(
    Point source, Point target, Rectangle sourceDimension) {
    int width = sourceDimension.width;
    int height = sourceDimension.height;
    int x = target.x - source.x;
    // Thresholds compare center distances with the full source width and height. Example: width
    // 200 and height 300, with the target center straight below. At 350 below, y is over 300 but
    // under 400, giving NORTH_UP; at 450 below it gives NORTH. When both distances are within the
    // size, the result is OVERLAP.
    if (Math.abs(x) <= width) {
      int y = Math.abs(target.y - source.y);
      if (y <= height) {
        return DirectionConstants.OVERLAP;
      } else {
        if (target.y >= source.y) {
          if (y < (height + PAGE_SPACE)) {
            return DirectionConstants.NORTH_UP;
          }
          return DirectionConstants.NORTH;
        } else {
          if (y < (height + PAGE_SPACE)) {
            return DirectionConstants.SOUTH_DOWN;
          }
          return DirectionConstants.SOUTH;
        }
      }
    } else if (Math.abs(target.y - source.y) >= height) {

      if (target.x >= source.x) {
        if (target.y >= source.y) {
          return DirectionConstants.NORTH_WEST;
        }
        return DirectionConstants.SOUTH_WEST;
      } else {
        if (target.y >= source.y) {
          return DirectionConstants.NORTH_EAST;
        }
        return DirectionConstants.SOUTH_EAST;
      }
    } else {

      // Here the vertical distance is under the height, so the shapes sit side by side. x is never
      // negative on this branch, so no abs is needed.
      if (target.x >= source.x) {
        if (x < (width + PAGE_SPACE)) {
          return DirectionConstants.WEST_LEFT;
        }
        return DirectionConstants.WEST;
      } else {
        if (Math.abs(x) < (width + PAGE_SPACE)) {
          return DirectionConstants.EAST_RIGHT;
        }
        return DirectionConstants.EAST;
      }
    }

  }

  /**
   * This enum is used for determining the direction of the target shape with respect to the source shape.
   */

  enum DirectionConstants {
    NORTH, EAST, WEST, SOUTH, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST, NORTH_LEFT, NORTH_RIGHT, SOUTH_LEFT, SOUTH_RIGHT,
    EAST_RIGHT, WEST_LEFT, NORTH_UP, SOUTH_DOWN, OVERLAP;
  }

  /**
   * Forgets a connection that is taken away, so that it no longer counts in the offsets of the
   * connections sharing its anchors; those stored after it are routed again to close the gap.
   *
   * @param connection Connection, GEF connection object.
   */
  public void remove(Connection connection) {
    HashKey key = new HashKey(connection);
    int index = connections.remove(key, connection);
    if (index < 0) {
      // reconnected since it was routed: it is stored under its former anchors
      connections.removeValue(connection);
      return;
    }
    ArrayList shared = connections.get(key);
    for (int i = index; shared != null && i < shared.size(); i++) {
      ((Connection) shared.get(i)).revalidate();
    }
  }

  /**
   * This method is used for routing the connections with bends after the source and target anchor points are decided.
   *
   * @param connection Connection, GEF connection object.
   */
  public void route(Connection connection) {
    // End points and anchor positions must be set first, because the key, the collision offsets
    // and the bend directions all read them.
    setEndPoints(connection);
    PointList points = connection.getPoints();
    HashKey key = new HashKey(connection);
    // A null list means no connection with these anchors has been routed yet, so this one is
    // stored without any shift. A connection stored under other anchors before it was reconnected
    // leaves their list when it is stored under these.
    ArrayList previous = connections.get(key);

    if (previous != null) {
      int inc;

      if (previous.contains(connection)) {
        // The position in the shared list is fixed when the connection is first stored, so routing
        // it again gives the same offset each time. inc counts from 1.
        inc = previous.indexOf(connection) + 1;

      } else {
        // size + 1 is taken before the put, so it equals this connection's indexOf + 1 once it is
        // stored. That matches what later routes of the same connection compute from the list.
        inc = previous.size() + 1;
        connections.removeValue(connection);
        connections.put(key, connection);

      }
      handleCollision(points, inc, connection);
    } else {
      connections.removeValue(connection);
      connections.put(key, connection);
    }

    // Read after collision handling so that the bends start from the shifted ends.
    Point start = points.getFirstPoint();
    Point end = points.getLastPoint();

    int midPoint1 =
      Math.abs(key.getFirstAnchor().getPoint().x
        - key.getSecondAnchor().getPoint().x)
        / 4;
    // Example: anchor points 600 apart horizontally give midPoint1 = 150. That is above
    // CONNECTION_SPACE_MAX, so the stub is 100.
    int bendPoint1 = PAGE_SPACE;
    if (midPoint1 > CONNECTION_SPACE_MAX) {
      bendPoint1 = CONNECTION_SPACE_MAX;
    }
    int midPoint2 =
      Math.abs(key.getFirstAnchor().getPoint().x
        - key.getSecondAnchor().getPoint().x)
        / 4;
    int bendPoint2 = PAGE_SPACE;
    if (midPoint2 > CONNECTION_SPACE_MAX) {
      bendPoint2 = CONNECTION_SPACE_MAX;
    }
    // A stub of bendPoint1 pixels goes outward from the side the source anchor sits on and is
    // inserted at index 1, right after start. Any other position adds nothing.
    switch (key.getFirstAnchor().getPosition()) {
      case TOP:
        points.insertPoint(new Point(start.x, start.y - bendPoint1), 1);
        break;
      case RIGHT:
        points.insertPoint(new Point(start.x + bendPoint1, start.y), 1);
        break;
      case BOTTOM:
        points.insertPoint(new Point(start.x, start.y + bendPoint1), 1);
        break;
      case LEFT:
        points.insertPoint(new Point(start.x - bendPoint1, start.y), 1);
        break;
      default:
        break;
    }
    // Inserting at size - 1 puts the stub just before the end point, whether or not the first stub
    // was added. With both stubs the list reads start, stub, stub, end.
    switch (key.getSecondAnchor().getPosition()) {
      case TOP:
        points.insertPoint(new Point(end.x, end.y - bendPoint2), points
          .size() - 1);
        break;
      case RIGHT:
        points.insertPoint(new Point(end.x + bendPoint2, end.y), points
          .size() - 1);
        break;
      case BOTTOM:
        points.insertPoint(new Point(end.x, end.y + bendPoint2), points
          .size() - 1);
        break;
      case LEFT:
        points.insertPoint(new Point(end.x - bendPoint2, end.y), points
          .size() - 1);
        break;
      default:
        break;
    }

    connection.setPoints(points);
  }
}
