/*
 * Sends a theme path to be overlaid and returns the reply text unparsed as argument 0 under the id
 * EVENT_OVERLAY_THEME.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonObject;

import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class OverlayThemeCommand extends RendererCommand {
    
    private static final String KEY_PATH = "path";
    
    private String path = null;

    public OverlayThemeCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_OVERLAY_THEME" );
        setEventName( "EVENT_OVERLAY_THEME" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        String contents = event.contents;
        IArguments result = super.reply();
        result.addArg( 0, contents );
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
        // The payload holds only the path, for example {"path":"a/b"}.
        JsonObject requestedData = new JsonObject( );
        requestedData.addProperty( KEY_PATH, path );
        return requestedData.toString( );
    }

}
