/*
 * Asks for placeholder rectangles grouped by their parent widget and returns a map from group wid
 * string to that group's placeholder list as argument 0, with the renderer as argument 1. Only
 * reply is overridden, so the request sends the inherited empty JSON payload. All parsing happens
 * in parse, which tolerates some missing fields and asserts that others are present.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ixvanix.common.util.Assert;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.PlaceholderPosition;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class GetPlaceholderPositionsCommand extends RendererCommand {

    public GetPlaceholderPositionsCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_GET_PLACEHOLDER_POSITIONS" );
        setEventName( "EVENT_GET_PLACEHOLDER_POSITIONS" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        // parse runs before super.reply(), so malformed JSON throws before any result is built.
        Map<String, List<PlaceholderPosition>> parseResult = parse( event.contents );
        IArguments result = super.reply( );

        result.addArg( 0, parseResult );
        result.addArg( 1, getRenderer( ) );
        return result;
    }

    /**
     * Parses placeholder data in the form
     * [{"wid":..,"ph_list":[{"wid":10,"rectangle":{"x":98,"y":35,"w":100,"h":28}}, ...]}, ...]
     * 
     * @param json rendered placeholder data
     * @return map from group WID value to its placeholder positions, or null for JSON null
     */
    private Map<String, List<PlaceholderPosition>> parse( String json ) {

        JsonElement rootJE = new JsonParser( ).parse( json );
        // A JSON null reply yields null rather than an empty map, so argument 0 can be null as
        // well as empty.
        if ( rootJE.isJsonNull( ) ) return null;

        JsonArray rootJA = rootJE.getAsJsonArray( );
        Map<String, List<PlaceholderPosition>> groupWidPh = new HashMap<String,
                                                                    List<PlaceholderPosition>>( );
        for ( int i = 0; i < rootJA.size( ); i++ ) {
            JsonObject groupJO = rootJA.get( i ).getAsJsonObject( );
            // get group wid
            JsonPrimitive groupWidPrimitive = groupJO.getAsJsonPrimitive( "wid" );
            // Each group must carry a wid; it is asserted present and then used as the map key, so
            // a repeated group wid replaces the earlier list.
            Assert.notNull( groupWidPrimitive );
            String groupWidKey = groupWidPrimitive.getAsString( );
            // all placeholders
            JsonArray groupJA = groupJO.getAsJsonArray( "ph_list" );
            List<PlaceholderPosition> value = new ArrayList<PlaceholderPosition>( );
            // A group without ph_list still gets an entry, mapped to an empty list.
            if ( null != groupJA ) {
                for ( JsonElement phJE : groupJA ) {
                    JsonObject phJO = phJE.getAsJsonObject( );
                    JsonObject phRectangleJO = phJO.getAsJsonObject( "rectangle" );
                    // A placeholder without a rectangle is skipped, while a rectangle's x, y, w
                    // and h are each asserted present.
                    if ( null == phRectangleJO ) continue;
                    JsonPrimitive xPrimitive = phRectangleJO.getAsJsonPrimitive( "x" );
                    Assert.notNull( xPrimitive );
                    int x = xPrimitive.getAsInt( );

                    JsonPrimitive yPrimitive = phRectangleJO.getAsJsonPrimitive( "y" );
                    Assert.notNull( yPrimitive );
                    int y = yPrimitive.getAsInt( );

                    JsonPrimitive wPrimitive = phRectangleJO.getAsJsonPrimitive( "w" );
                    Assert.notNull( wPrimitive );
                    int width = wPrimitive.getAsInt( );

                    JsonPrimitive hPrimitive = phRectangleJO.getAsJsonPrimitive( "h" );
                    Assert.notNull( hPrimitive );
                    int height = hPrimitive.getAsInt( );

                    JsonPrimitive phWidPrimitive = phJO.getAsJsonPrimitive( "wid" );
                    // A placeholder without its own wid gets -1, so
                    // {"rectangle":{"x":98,"y":35,"w":100,"h":28}} becomes wid -1, x 98, y 35,
                    // width 100 and height 28; a non-numeric wid makes Integer.valueOf throw
                    // NumberFormatException.
                    String phWid = "-1";
                    if ( null != phWidPrimitive ) {
                        phWid = phWidPrimitive.getAsString( );
                    }

                    PlaceholderPosition phPosition = new PlaceholderPosition( );
                    phPosition.wid = Integer.valueOf( phWid );
                    phPosition.x = x;
                    phPosition.y = y;
                    phPosition.width = width;
                    phPosition.height = height;

                    value.add( phPosition );
                }
            }

            groupWidPh.put( groupWidKey, value );
        }
        return groupWidPh;
    }
}
