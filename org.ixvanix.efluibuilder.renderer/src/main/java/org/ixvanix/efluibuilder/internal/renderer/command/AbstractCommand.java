/*
 * Holds the identity shared by every command: an id, the name of the event its reply carries, and
 * a synchronous flag. Subclasses set the id and event name in their constructors, and the flag is
 * only stored and read here.
 */
package org.ixvanix.efluibuilder.internal.renderer.command;

public abstract class AbstractCommand implements ICommand {

    private String id = null;
    private String eventName = null;
    private boolean isSynchronous = false;

    public void setId( String id ) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setEventName( String eventName ) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setSynchronous( boolean isSynchronous ) {
        this.isSynchronous = isSynchronous;
    }

    public boolean isSynchronous() {
        return isSynchronous;
    }
}
