/*
 * Holds the id of a request or reply and its values by position in a TreeMap. Positions may have
 * gaps, and toString lists them in ascending order. A position that was never set reads as null,
 * and adding a value at a used position replaces the old one.
 */
package org.ixvanix.efluibuilder.internal.renderer;

import java.util.Map;
import java.util.TreeMap;

import org.ixvanix.efluibuilder.renderer.IArguments;

public final class Arguments implements IArguments {

    private String id = null;
    private final Map<Integer, Object> args = new TreeMap<Integer, Object>( );

    public void setId( String id ) {
        this.id = id;
    }

    public String getId( ) {
        return id;
    }

    public Object getArg( int index ) {
        return args.get( index );
    }

    public void addArg( int index, Object value ) {
        args.put( index, value );
    }

    @Override
    public String toString( ) {
        return id + " " + args;
    }
}
