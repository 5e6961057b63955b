/*
 * Requests the group names found under a path and returns the path, the list of names and the
 * renderer as arguments 0, 1 and 2. request stores the path from argument 0, and serialize sends
 * it as {"path":...}.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class GetGroupNamesCommand extends RendererCommand {

    private static final String KEY_PATH         = "path";
    private static final String KEY_GROUP_NAMES  = "group_names";
    private static final String KEY_GROUP_LENGTH = "length";

    private String path                          = null;

    public GetGroupNamesCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_GET_GROUP_NAMES" );
        setEventName( "EVENT_GET_GROUP_NAMES" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        ArrayList<String> parsedGroupList = new ArrayList<String>( );
        String contents = event.contents;
        IArguments result = super.reply( );

        JsonParser parser = new JsonParser( );
        // get the group names from the group_names json array string
        JsonObject groupNamesJO = parser
                .parse( contents ).getAsJsonArray( ).get( 0 ).getAsJsonObject( );
        // Only the first element of the reply array is read; if it has no group_names object, the
        // result carries just the event id and no arguments.
        if ( null == groupNamesJO.get( KEY_GROUP_NAMES ) ) return result;
        JsonObject jsonObject = groupNamesJO.get( KEY_GROUP_NAMES ).getAsJsonObject( );
        // The names sit under the keys "0", "1" and so on up to length minus one, so
        // {"length":2,"path":"p","0":"a","1":"b"} gives the list ["a","b"] with path "p".
        int size = Integer.parseInt( jsonObject.get( KEY_GROUP_LENGTH ).toString( ) );

        String pathName = jsonObject.get( KEY_PATH ).getAsString( );

        for ( int i = 0; i < size; i++ ) {
            parsedGroupList.add( jsonObject.get( Integer.toString( i ) ).getAsString( ) );
        }

        if ( null != pathName ) {
            result.addArg( 0, pathName );
        }

        if ( null != parsedGroupList ) {
            result.addArg( 1, parsedGroupList );
        }

        result.addArg( 2, getRenderer( ) );
        return result;
    }

    @Override
    public void request( IArguments args ) {
        // Argument 0 is cast to String without a type check; null is added to the payload as JSON
        // null.
        path = ( String ) args.getArg( 0 );
        requestCommand( );
    }

    @Override
    public String serialize( ) {
        JsonObject requestedData = new JsonObject( );
        requestedData.addProperty( KEY_PATH, path );
        return requestedData.toString( );
    }
}
