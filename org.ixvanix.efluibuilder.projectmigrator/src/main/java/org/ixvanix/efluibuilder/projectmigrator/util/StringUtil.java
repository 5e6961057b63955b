/*
 * Turns a throwable's stack trace, with any causes, into a string so it can be put into message or
 * log text.
 */
package org.ixvanix.efluibuilder.projectmigrator.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

    /** The stack trace as printStackTrace writes it. */
    public static String getStackTraceToString( Throwable throwable ) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace( new PrintWriter( writer ) );
        return writer.toString();
    }
}
