/*
 * Reads the platform profile name and the version from a project's Tizen project description;
 * ProjectMigrator uses both to build the template path.
 */
package org.ixvanix.efluibuilder.projectmigrator;

import org.eclipse.core.resources.IProject;
import org.ixvanix.common.util.ProjectUtil;

public class ProjectMigratorUtil {
    public static String getPlatformProfile( IProject project ) {
        return ProjectUtil.getTizenProjectDescription( project ).getProfileName();
    }

    public static String getPlatformVersion( IProject project ) {
        return ProjectUtil.getTizenProjectDescription( project ).getVersion();
    }
}
