package org.ixvanix.efluibuilder.renderer;

/**
 * Where the renderer drew a widget: its wid and rectangle in pixels.
 */
public class Position {

    public int wid;
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public String toString( ) {
        return getClass( ).getSimpleName( ) + "[wid=" + wid + ", x=" + x + ", y=" + y + ", width="
                + width + ", height=" + height + "]";
    }
}
