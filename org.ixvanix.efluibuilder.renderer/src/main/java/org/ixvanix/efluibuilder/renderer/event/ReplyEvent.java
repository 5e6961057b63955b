package org.ixvanix.efluibuilder.renderer.event;

/**
 * A reply of the renderer process to one command: its contents are the reply text (JSON) that
 * the command's reply decodes.
 */
public class ReplyEvent {

    public String contents;

    public ReplyEvent( String contents ) {
        this.contents = contents;
    }
}
