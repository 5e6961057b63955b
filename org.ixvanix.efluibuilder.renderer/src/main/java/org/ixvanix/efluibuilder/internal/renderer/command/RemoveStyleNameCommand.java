/*
 * Asks for one style name of a widget type under a path to be removed, and returns the integer the
 * reply carries. request reads the path, widget type, style and item style from arguments 0 to 3
 * without type checks, and serialize sends them as four JSON properties.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class RemoveStyleNameCommand extends RendererCommand {

    private static final String KEY_PATH        = "path";
    private static final String KEY_WIDGET_TYPE = "widgetType";
    private static final String KEY_STYLE       = "style";
    private static final String KEY_ITEM_STYLE  = "itemStyle";

    private String path;
    private String widgetType;
    private String style;
    private String itemStyle;
    
    public RemoveStyleNameCommand( Renderer renderer ) {

        super( renderer );
        setId( "CMD_REMOVE_STYLE_NAME" );
        setEventName( "EVENT_REMOVE_STYLE_NAME" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        String contents = event.contents;
        IArguments result = super.reply( );
        // The reply must be a single JSON value holding an integer: both 1 and "1" give 1 as
        // argument 0, while non-numeric text throws NumberFormatException.
        result.addArg( 0, Integer.parseInt( new JsonParser( ).parse( contents ).getAsString( ) ) );
        return result;
    }

    @Override
    public void request( IArguments args ) {

        path = ( String ) args.getArg( 0 );
        widgetType = ( String ) args.getArg( 1 );
        style = ( String ) args.getArg( 2 );
        itemStyle = ( String ) args.getArg( 3 );

        requestCommand( );
    }

    @Override
    public String serialize( ) {

        JsonObject requestedData = new JsonObject( );

        requestedData.addProperty( KEY_PATH, path );
        requestedData.addProperty( KEY_WIDGET_TYPE, widgetType );
        requestedData.addProperty( KEY_STYLE, style );
        // Null fields are added as JSON null, so a request with fewer values still produces all
        // four keys.
        requestedData.addProperty( KEY_ITEM_STYLE, itemStyle );

        return requestedData.toString( );
    }
}
