/*
 * Contract shared by renderer commands: request takes arguments and sends the command, serialize
 * gives its payload, and reply turns a ReplyEvent into result arguments.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

import org.ixvanix.efluibuilder.renderer.IArguments;
import org.ixvanix.efluibuilder.renderer.event.ReplyEvent;

public interface ICommand {
	public void request( IArguments args );
	
	public String serialize();
	
	public String getId();
	
	public String getEventName();
	
	public boolean isSynchronous();
	
	public IArguments reply( ReplyEvent event );
}
