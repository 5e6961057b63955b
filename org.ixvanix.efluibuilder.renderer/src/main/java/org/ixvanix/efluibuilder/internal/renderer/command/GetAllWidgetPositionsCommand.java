/*
 * Asks for the on-screen rectangle of every widget and turns the JSON array reply into a map from
 * widget id string to Position. The inherited empty payload and default request are used, so no
 * arguments are needed. reply parses each entry, logs the positions through DebugUtil, and returns
 * the map as argument 0 and the renderer as argument 1.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.internal.renderer.util.DebugUtil;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.Position;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class GetAllWidgetPositionsCommand extends RendererCommand {

    public GetAllWidgetPositionsCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_GET_ALL_WIDGET_POSITIONS" );
        setEventName( "EVENT_GET_ALL_WIDGET_POSITIONS" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        String contents = event.contents;
        IArguments result = super.reply( );

        JsonParser parser = new JsonParser( );
        // Each array element must be an object with "wid" and a "rectangle" holding x, y, w and h;
        // for example {"wid":7,"rectangle":{"x":10,"y":20,"w":100,"h":30}} becomes key "7" with a
        // Position of wid 7, x 10, y 20, width 100 and height 30.
        JsonArray jsonArray = parser.parse( contents ).getAsJsonArray( );

        Map<String, Position> elementPosition = new HashMap<String, Position>( );
        for ( JsonElement jsonElement : jsonArray ) {

            JsonObject rootJO = jsonElement.getAsJsonObject( );

            String wid = rootJO.getAsJsonPrimitive( "wid" ).getAsString( );

            JsonObject rectangleJO = rootJO.get( "rectangle" ).getAsJsonObject( );

            int x = rectangleJO.getAsJsonPrimitive( "x" ).getAsInt( );
            int y = rectangleJO.getAsJsonPrimitive( "y" ).getAsInt( );
            int w = rectangleJO.getAsJsonPrimitive( "w" ).getAsInt( );
            int h = rectangleJO.getAsJsonPrimitive( "h" ).getAsInt( );

            Position pos = new Position( );
            // The wid stays a string for the map key but is parsed to int for the Position, so a
            // non-numeric wid throws NumberFormatException; a repeated wid replaces the earlier
            // entry.
            pos.wid = Integer.parseInt( wid );
            pos.x = x;
            pos.y = y;
            pos.width = w;
            pos.height = h;
            elementPosition.put( wid, pos );
        }
        
        Collection<Position> posValues = elementPosition.values( );
        StringBuffer sb = new StringBuffer();
        // HashMap order is unspecified, so the debug lines come out in no fixed order.
        for ( Iterator<Position> iterator = posValues.iterator( ); iterator.hasNext( ); ) {
            Position position = iterator.next( );
            sb.append( "\n[ " + getRenderer().toString()+" | " +position.toString() + " ]");
        }
        
        DebugUtil.debug( logger, sb.toString() );
        
        result.addArg( 0, elementPosition );
        result.addArg( 1, getRenderer( ) );
        return result;
    }
}
