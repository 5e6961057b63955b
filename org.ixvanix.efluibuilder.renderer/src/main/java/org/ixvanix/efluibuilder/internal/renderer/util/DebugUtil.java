/*
 * Logs a debug message only after checking the level, so nothing reaches the logger when debug is
 * off.
 */
package org.ixvanix.efluibuilder.internal.renderer.util;

import org.slf4j.Logger;

public final class DebugUtil {

    private DebugUtil( ) {
    }

    /**
     * Logs the message at debug level.
     */
    public static void debug( Logger logger, String message ) {
        if ( logger.isDebugEnabled( ) ) {
            logger.debug( message );
        }
    }
}
