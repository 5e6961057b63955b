/*
 * Checked exception that carries only a message text and no cause.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter;

public class CodeWriterException extends Exception {
	private static final long serialVersionUID = -7774699835058620087L;

	public CodeWriterException(String msg) {
		super(msg);
	}
}
