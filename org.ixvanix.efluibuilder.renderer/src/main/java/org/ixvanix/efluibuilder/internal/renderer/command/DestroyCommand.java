/*
 * Sends a destroy request with the empty JSON payload and default request inherited from
 * RendererCommand, and returns the reply text unparsed as argument 0 under the id EVENT_DESTROY.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public final class DestroyCommand extends RendererCommand {

    public DestroyCommand( Renderer renderer ) {
        super( renderer );
        setId( "CMD_DESTROY" );
        setEventName( "EVENT_DESTROY" );
    }

    @Override
    public IArguments reply( ReplyEvent event ) {
        String contents = event.contents;
        IArguments result = super.reply( );
        result.addArg( 0, contents );
        return result;
    }
}
