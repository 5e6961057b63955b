/*
 * Sends a create request with a size, a project path, a profile and two theme paths, and returns
 * the reply text unparsed as argument 0 under the id EVENT_CREATE. request reads six positional
 * arguments into fields before handing the command to the renderer, and serialize builds the JSON
 * payload from those fields.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonObject;

import org.ixvanix.common.util.Assert;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class CreateCommand extends RendererCommand {

    private static final String KEY_WIDTH              = "width";
    private static final String KEY_HEIGHT             = "height";
    private static final String KEY_PROJECT_PATH       = "project-path";
    private static final String KEY_ELM_PROFILE        = "elm-profile";
    private static final String KEY_DEFAULT_THEME_PATH = "default-theme-path";
    private static final String KEY_CUSTOM_THEME_PATH  = "custom-theme-path";
    
    /**
     * These defaults stay until request runs, so a serialize before then sends width 0, height 0
     * and null paths.
     */
    private int width                = 0;
    private int height               = 0;
    private String projectPath       = null;
    private String profile           = null;
    private String defaultThemePath  = null;
    private String customThemePath   = null;


    public CreateCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_CREATE" );
        setEventName( "EVENT_CREATE" );
    }

    @Override
    public void request( IArguments args ) {
        // Arguments 0 and 1 must be Integer and arguments 2 to 4 String; each is checked with
        // Assert.isTrue before its cast.
        Object arg = args.getArg( 0 );
        Assert.isTrue( arg instanceof Integer, "Illegal request message args (need Integer type)" );
        width = ( ( Integer ) arg ).intValue( );

        arg = args.getArg( 1 );
        Assert.isTrue( arg instanceof Integer, "Illegal request message args (need Integer type)" );
        height = ( ( Integer ) arg ).intValue( );

        arg = args.getArg( 2 );
        Assert.isTrue( arg instanceof String, "Illegal request message args (need String type)" );
        projectPath = ( String ) arg;

        arg = args.getArg( 3 );
        Assert.isTrue( arg instanceof String, "Illegal request message args (need String type)" );
        profile = ( String ) arg;

        arg = args.getArg( 4 );
        Assert.isTrue( arg instanceof String, "Illegal request message args (need String type)" );
        defaultThemePath = ( String ) arg;
        
        // The custom theme path is cast without a check: null passes and is added as JSON null,
        // while a non-String value throws ClassCastException.
        arg = args.getArg( 5 );
        customThemePath = ( String ) arg;
        
        requestCommand( );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        String contents = event.contents;
        IArguments result = super.reply( );
        result.addArg( 0, contents );
        return result;
    }

    @Override
    public String serialize( ) {
        JsonObject requestedData = new JsonObject( );
        // Keys follow insertion order, so width 800 and height 600 give a payload starting
        // {"width":800,"height":600,"project-path":.
        requestedData.addProperty( KEY_WIDTH, Integer.valueOf( this.width ) );
        requestedData.addProperty( KEY_HEIGHT, Integer.valueOf( this.height ) );
        requestedData.addProperty( KEY_PROJECT_PATH, projectPath );
        requestedData.addProperty( KEY_ELM_PROFILE, profile );
        requestedData.addProperty( KEY_DEFAULT_THEME_PATH, defaultThemePath );
        requestedData.addProperty( KEY_CUSTOM_THEME_PATH, customThemePath );
        
        return requestedData.toString( );
    }
}
