package org.ixvanix.efluibuilder.core.configurator;

/**
 * Unchecked, so the lazy manager getters in Configurator can report load failures without
 * declaring checked exceptions.
 */
public final class ConfiguratorException extends RuntimeException {

	/**
	 * Fixed so the serialized form stays stable across recompiles.
	 */
	private static final long serialVersionUID = -2142696936984570086L;

	/**
	 * Constructor
	 */
	public ConfiguratorException() {
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            String containing description of this exception
	 */
	public ConfiguratorException(String message) {
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            String containing description of this exception
	 * @param t
	 *            throwable exception
	 */
	public ConfiguratorException(String message, Throwable t) {
		super(message, t);
	}
}
