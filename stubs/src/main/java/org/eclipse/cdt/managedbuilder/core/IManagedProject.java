// Stands in for the IDE's C/C++ managed build (CDT org.eclipse.cdt.managedbuilder.core), which no
// served package provides.
package org.eclipse.cdt.managedbuilder.core;

/** A project under managed build: its build configurations. */
public interface IManagedProject {

	IConfiguration[] getConfigurations();
}
