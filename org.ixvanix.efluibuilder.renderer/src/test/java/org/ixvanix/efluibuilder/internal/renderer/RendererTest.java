/*
 * Tests the renderer commands, first against a real renderer child process and then on replies
 * given directly. The first test sends five commands in order through one Renderer whose listener
 * collects each decoded result, so reply indexes 0 to 4 follow the command order. The second test
 * calls each command's reply on a Renderer that is never started. The third expects a request
 * argument of the wrong type to throw.
 */
package org.ixvanix.efluibuilder.internal.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.ixvanix.efluibuilder.internal.renderer.command.GetAllWidgetPositionsCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetGroupNamesCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetPlaceholderPositionsCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.GetStyleNamesCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.RemoveStyleNameCommand;
import org.ixvanix.efluibuilder.internal.renderer.command.RenderCommand;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.PlaceholderPosition;
import org.ixvanix.efluibuilder.renderer.Position;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RendererTest {

    @Test
    void commandsRoundTripThroughTheRendererProcess( @TempDir Path dir ) throws Exception {
        Path theme = dir.resolve( "custom.edj" );
        // A text file used as the theme: one default button style, and two lines under
        // elm/button/custom.
        Files.write( theme, Arrays.asList( "elm/button/default", "elm/button/custom", "elm/button/custom/item" ) );
        Renderer renderer = new Renderer( "test" );
        List<IArguments> replies = new ArrayList<IArguments>( );
        // The list receives results in request order, because requestCommand passes each result to
        // the listeners before it returns.
        renderer.addListener( replies::add );
        try {
            // Arguments 0 to 3 are the width 720, the height 1280, a view name and the part tree
            // as JSON; part 1 holds parts 2 and 3.
            new RenderCommand( renderer ).request( args( 720, 1280, "view",
                    "{\"part-id\":\"1\",\"children\":[{\"part-id\":\"2\"},{\"part-id\":\"3\",\"children\":[]}]}" ) );
            new GetAllWidgetPositionsCommand( renderer ).request( args( ) );
            new GetPlaceholderPositionsCommand( renderer ).request( args( ) );
            new RemoveStyleNameCommand( renderer ).request( args( theme.toString( ), "button", "custom", null ) );
            new GetStyleNamesCommand( renderer ).request( args( theme.toString( ) ) );
        } finally {
            // Closes the process input and waits for the process to exit, even when a request has
            // thrown.
            renderer.dispose( );
        }

        assertEquals( 5, replies.size( ) );
        Map<?, ?> positions = ( Map<?, ?> ) replies.get( 1 ).getArg( 0 );
        // Part 3 sits at y 640 with height 640, which matches the 1280 height split evenly between
        // the two children of part 1 at the full 720 width.
        assertEquals( "Position[wid=3, x=0, y=640, width=720, height=640]", positions.get( "3" ).toString( ) );
        // The positions reply carries, at index 1, the renderer that answered it.
        assertEquals( renderer, replies.get( 1 ).getArg( 1 ) );
        Map<?, ?> placeholders = ( Map<?, ?> ) replies.get( 2 ).getArg( 0 );
        // Part 3 has an empty children list and gets one placeholder with wid -1 that covers its
        // own rectangle.
        assertEquals( "[PlaceholderPosition[wid=-1, x=0, y=640, width=720, height=640]]",
                placeholders.get( "3" ).toString( ) );
        // The remove command replies 2; the theme file has two lines under elm/button/custom.
        assertEquals( 2, replies.get( 3 ).getArg( 0 ) );
        // After custom was removed, the style names reply lists only default under button, with no
        // items, at index 1.
        assertEquals( "{button={default=[]}}", replies.get( 4 ).getArg( 1 ).toString( ) );
    }

    @Test
    void repliesDecodeByTheCommandsRules( ) {
        Renderer renderer = new Renderer( "never started" );

        // GET_GROUP_NAMES without group_names: only the event name, no values
        IArguments groups = new GetGroupNamesCommand( renderer ).reply( new ReplyEvent( "[{}]" ) );
        assertEquals( "EVENT_GET_GROUP_NAMES", groups.getId( ) );
        assertNull( groups.getArg( 0 ) );
        assertNull( groups.getArg( 1 ) );
        assertNull( groups.getArg( 2 ) );

        // a placeholder without rectangle is dropped, one without wid gets -1; JSON null gives null
        GetPlaceholderPositionsCommand placeholders = new GetPlaceholderPositionsCommand( renderer );
        Map<?, ?> parsed = ( Map<?, ?> ) placeholders.reply( new ReplyEvent(
                "[{\"wid\":\"5\",\"ph_list\":[{\"wid\":\"6\"},{\"rectangle\":{\"x\":1,\"y\":2,\"w\":3,\"h\":4}}]}]" ) )
                .getArg( 0 );
        List<?> group = ( List<?> ) parsed.get( "5" );
        assertEquals( 1, group.size( ) );
        assertEquals( -1, ( ( PlaceholderPosition ) group.get( 0 ) ).wid );
        // The rectangle keys x, y, w and h fill the Position fields, so h 4 gives height 4.
        assertEquals( 4, ( ( Position ) group.get( 0 ) ).height );
        assertNull( placeholders.reply( new ReplyEvent( "null" ) ).getArg( 0 ) );
    }

    @Test
    void requestArgumentOfWrongTypeFailsTheAssert( ) {
        // The width is passed as the string "720" where an Integer is required, and the exception
        // message names the needed type.
        IllegalArgumentException e = assertThrows( IllegalArgumentException.class,
                ( ) -> new RenderCommand( new Renderer( "never started" ) ).request( args( "720", 1280, "view", "{}" ) ) );
        assertEquals( "Illegal request message args (need Integer type)", e.getMessage( ) );
    }

    /**
     * Puts each value at its array index, so positions run from 0 to n-1 with no gaps; a null
     * value, as in the remove request, is still added.
     */
    private static IArguments args( Object... values ) {
        IArguments arguments = new Arguments( );
        for ( int i = 0; i < values.length; i++ ) {
            arguments.addArg( i, values[ i ] );
        }
        return arguments;
    }
}
