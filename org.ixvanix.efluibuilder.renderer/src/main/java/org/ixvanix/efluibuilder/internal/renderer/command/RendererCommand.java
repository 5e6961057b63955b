/*
 * Base for commands sent through a Renderer: it keeps the renderer given at construction, hands
 * itself to renderer.requestCommand when a request is made, and builds reply arguments whose id is
 * the command's event name.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import com.google.gson.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.efluibuilder.internal.renderer.Arguments;
import org.ixvanix.efluibuilder.internal.renderer.Renderer;
import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public abstract class RendererCommand extends AbstractCommand {

    protected Logger logger     = LoggerFactory.getLogger( RendererCommand.class );
    private Renderer renderer   = null;
    
    public RendererCommand( Renderer renderer ) {
        setRenderer( renderer );
    }
    
    protected void setRenderer( Renderer renderer ) {
        this.renderer = renderer;
    }
    
    protected Renderer getRenderer() {
        return this.renderer; 
    }
    
    public void request( IArguments args ) {
        requestCommand( );
    }

    /**
     * The default payload is the empty object {}, used by commands with nothing to send.
     */
    public String serialize( ) {
        JsonObject requestedData = new JsonObject( );
        return requestedData.toString( );
    }
    
    protected void requestCommand() {
        renderer.requestCommand( this );
    }
    
    protected IArguments reply() {
        IArguments result = new Arguments();
        result.setId( getEventName() );
        return result;
    }
    
    /**
     * The default reply ignores the event's contents; subclasses call reply() first and then add
     * their parsed values.
     */
    public IArguments reply( ReplyEvent event ) {
        return reply();
    }
}
