// Stands in for the IDE's C/C++ managed build (CDT org.eclipse.cdt.managedbuilder.core), which no
// served package provides.
package org.eclipse.cdt.managedbuilder.core;

/** One build configuration (Debug, Release...) and its compiler's include paths. */
public interface IConfiguration {

	IManagedProject getManagedProject();

	/** The compiler's include paths, as written in the settings (quotes and variables kept). */
	String[] getIncludePaths();

	void setIncludePaths(String[] paths);
}
