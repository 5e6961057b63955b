/*
 * Sends a render request with a size, a render type and render data, all taken from the arguments
 * and sent as one JSON object. Only the id is set, so the event name keeps its null default, and
 * the inherited reply adds nothing to the arguments it returns.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonObject;

import org.ixvanix.common.util.Assert;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;

public final class RenderCommand extends RendererCommand {

    private static final String KEY_WIDTH       = "width";
    private static final String KEY_HEIGHT      = "height";
    private static final String KEY_RENDER_TYPE = "render-type";
    private static final String KEY_RENDER_DATA = "render-data";

    private int width = 0;
    private int height = 0;
    private String renderType = null;
    private String renderData = null;

    public RenderCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_RENDER" );
    }

    @Override
    public void request( IArguments args ) {
        Object arg = args.getArg( 0 );
        // Arguments 0 and 1 must be Integer and arguments 2 and 3 String; each is checked with
        // Assert.isTrue before its cast.
        Assert.isTrue( arg instanceof Integer,
                "Illegal request message args (need Integer type)" );
        width = ( ( Integer ) arg ).intValue( );

        arg = args.getArg( 1 );
        Assert.isTrue( arg instanceof Integer,
                "Illegal request message args (need Integer type)" );
        height = ( ( Integer ) arg ).intValue( );

        arg = args.getArg( 2 );
        Assert.isTrue( arg instanceof String,
                "Illegal request message args (need String type)" );
        renderType = ( String ) arg;

        arg = args.getArg( 3 );
        Assert.isTrue( arg instanceof String,
                "Illegal request message args (need String type)" );
        renderData = ( String ) arg;

        requestCommand( );
    }

    @Override
    public String serialize( ) {
        JsonObject requestedData = new JsonObject( );
        // For width 320, height 240, type "t" and data "d", the payload is
        // {"width":320,"height":240,"render-type":"t","render-data":"d"}.
        requestedData.addProperty( KEY_WIDTH, Integer.valueOf( this.width ) );
        requestedData.addProperty( KEY_HEIGHT, Integer.valueOf( this.height ) );
        requestedData.addProperty( KEY_RENDER_TYPE, renderType );
        requestedData.addProperty( KEY_RENDER_DATA, renderData );
        return requestedData.toString( );
    }
}
