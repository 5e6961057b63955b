package org.ixvanix.efluibuilder.renderer;

/**
 * Where the renderer drew a placeholder of a group: wid is -1 for a placeholder that holds no
 * widget.
 */
public class PlaceholderPosition extends Position {
}
