package org.ixvanix.efluibuilder.renderer;

/**
 * The arguments of a renderer request, or the decoded result of a reply: an id (the reply's event
 * name) and values at numbered positions.
 */
public interface IArguments {

    public void setId( String id );

    public String getId( );

    /**
     * Returns null for a position that holds nothing.
     */
    public Object getArg( int index );

    public void addArg( int index, Object value );
}
