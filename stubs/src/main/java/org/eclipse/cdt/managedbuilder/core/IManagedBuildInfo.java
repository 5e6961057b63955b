// Stands in for the IDE's C/C++ managed build (CDT org.eclipse.cdt.managedbuilder.core), which no
// served package provides: the build settings a project keeps in its .cproject file.
package org.eclipse.cdt.managedbuilder.core;

/** The managed build settings of a project. */
public interface IManagedBuildInfo {

	/** The configuration the project builds with by default (the first one in .cproject). */
	IConfiguration getDefaultConfiguration();
}
