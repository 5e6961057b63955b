/*
 * Requests the style names defined under a path and returns them grouped first by widget type,
 * then by style type. request stores the path from argument 0, and serialize sends it as
 * {"path":...}. reply overwrites that field with the path echoed in the reply, then returns it as
 * argument 0, the nested map as argument 1 and the renderer as argument 2.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class GetStyleNamesCommand extends RendererCommand {

    /**
     * This static logger hides the instance logger inherited from RendererCommand, so messages
     * here are logged under this class's name.
     */
    private static Logger logger            = LoggerFactory.getLogger(
            GetStyleNamesCommand.class );
    private static final String KEY_PATH    = "path";
    private static final String KEY_WIDGETS = "widgets";
    private static final String KEY_WIDGET_TYPE = "widgetType";
    private static final String KEY_STYLES      = "styles";
    
    private String path = null;

    public GetStyleNamesCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_GET_STYLE_NAMES" );
        setEventName( "EVENT_GET_STYLE_NAMES" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {

        Map<String, Map<String, List<String>>> stylePathMap;
        // styleMap format {key(styleType) : values [] }, one per widgetType
        Map<String, List<String>> styleMap;
        List<String> styleList;

        String contents = event.contents;
        IArguments result = super.reply( );

        // create JSON values
        JsonElement jsonElement = null;
        JsonObject jsonObject = null;
        JsonParser jsonParser = new JsonParser( );
        Set<Entry<String, JsonElement>> jsonSet = null;

        /*
         * the json that is being parsed
         * {
         * "path"    : "edc",
         * "widgets" : [ { "widgetType" : "",
         *                 "styles" : { "" : ["", ""], "" : ["",""]}
         *               },
         *               { "widgetType" : "",
         *                 "styles" : ""
         *               }]
         * }
         */

        JsonObject rootJO = jsonParser.parse( contents ).getAsJsonObject( );
        // Get path from response
        path = rootJO.get( KEY_PATH ).getAsString( );
        JsonArray widgetsJA = null;
        // Initialize path map
        stylePathMap = new HashMap<String, Map<String,List<String>>>();
        // Check widgets
        if ( !rootJO.get( KEY_WIDGETS ).isJsonNull( ) ) {
            widgetsJA = rootJO.get( KEY_WIDGETS ).getAsJsonArray( );

            for ( Iterator<JsonElement> iterator = widgetsJA
                    .iterator( ); iterator.hasNext( ); ) {
                jsonElement = iterator.next( );
                jsonObject = jsonElement.getAsJsonObject( );

                styleMap = new HashMap<String, List<String>>( );

                // Extract widget type
                String widgetType = jsonObject.get(KEY_WIDGET_TYPE).getAsString( );
                logger.debug( widgetType );
                // The widget type is mapped before its styles are read, so a widget whose styles
                // are JSON null still appears with an empty map; a repeated widget type replaces
                // the earlier type's map.
                stylePathMap.put( widgetType, styleMap );

                if (jsonObject.get(KEY_STYLES).isJsonNull())
                    continue;

                jsonSet = jsonObject.get(KEY_STYLES).getAsJsonObject( ).entrySet( );
                // Extract style names of each style type
                for (Entry<String, JsonElement> entry : jsonSet) {
                    styleList = new ArrayList<String>( );
                    // Each style type is mapped to its list before the array check, so a non-array
                    // value leaves an empty list for that type.
                    styleMap.put( entry.getKey(), styleList );
                    logger.debug( " " + entry.getKey() );
                    if ( null == entry.getValue() || ! entry.getValue( ).isJsonArray( ) )
                            continue;
                    
                    for (Iterator<JsonElement> styleIterator = entry.getValue().getAsJsonArray( )
                            .iterator(); styleIterator.hasNext();) {
                        jsonElement = styleIterator.next();
                        // For example,
                        // {"widgetType":"button","styles":{"default":["a","b"],"item":"x"}} yields
                        // {"button":{"default":["a","b"],"item":[]}}; getAsString also accepts
                        // numbers and booleans as style names.
                        String style = jsonElement.getAsString( );
                        styleList.add( style );
                        logger.debug( " " + style );
                    }
                    
                }
            }
        }

        // Set parsed arguments
        result.addArg( 0, path );
        // The path returned here is the one from the reply, and a later serialize on this instance
        // sends it instead of the requested path.
        result.addArg( 1, stylePathMap );
        result.addArg( 2, getRenderer( ) );
        return result;
    }

    @Override
    public void request( IArguments args ) {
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
