// Stands in for the C model of the IDE's running C/C++ tooling (CDT org.eclipse.cdt.core.model),
// which the served parser jar (io.joern:eclipse-cdt-core) holds but cannot run outside the IDE.
// This bundle exports this part of the package; bundles that require it before
// org.eclipse.cdt.core get these classes, the parser keeps its own.
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.CoreException;

/** A failure to read or change the C model. */
public class CModelException extends CoreException {
	private static final long serialVersionUID = 1L;

	public CModelException(CoreException exception) {
		super(exception.getStatus());
	}
}
