package org.ixvanix.efluibuilder.model.command;

import org.eclipse.gef.commands.Command;

/**
 * Base class for all commands in edit part.
 *
 */
public abstract class PartCommand extends Command {

}
