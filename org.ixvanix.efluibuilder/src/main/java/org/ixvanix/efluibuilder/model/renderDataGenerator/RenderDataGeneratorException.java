/*
 * An unchecked failure of RenderDataGenerator. The generator throws it only through the
 * no-argument constructor, so no message or cause is attached.
 */
package org.ixvanix.efluibuilder.model.renderDataGenerator;

/**
 * Represents exception of {@link RenderDataGenerator}
 *
 */
public final class RenderDataGeneratorException extends RuntimeException {

	private static final long serialVersionUID = -1339463271450273863L;

	public RenderDataGeneratorException(){

	}

	public RenderDataGeneratorException(String msg){
		super(msg);
	}

	public RenderDataGeneratorException(String msg, Throwable t){
		super(msg, t);
	}
}
