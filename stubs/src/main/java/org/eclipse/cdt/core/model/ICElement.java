// Stands in for the C model of the IDE's running C/C++ tooling (CDT org.eclipse.cdt.core.model),
// which the served parser jar (io.joern:eclipse-cdt-core) holds but cannot run outside the IDE.
// This bundle exports this part of the package; bundles that require it before
// org.eclipse.cdt.core get these classes, the parser keeps its own.
package org.eclipse.cdt.core.model;

/** An element of the C model: a translation unit or one of its parts. */
public interface ICElement {
}
