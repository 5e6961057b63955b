/*
 * Checked error whose message appears as it is in the migrator's error dialogs.
 */
package org.ixvanix.efluibuilder.projectmigrator;

public class ProjectMigratorException extends Exception {
    private static final long serialVersionUID = 6062652085229810786L;

    public ProjectMigratorException( String message ) {
        super( message );
    }
}
