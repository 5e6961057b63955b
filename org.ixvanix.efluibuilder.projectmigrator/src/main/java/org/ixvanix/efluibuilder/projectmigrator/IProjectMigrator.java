package org.ixvanix.efluibuilder.projectmigrator;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Turns a native project into a UI Builder project, and keeps the user views of a UI Builder
 * project.
 */
public interface IProjectMigrator {

    void convertToUIB( ProjectConvertParam param, IProgressMonitor monitor );

    void updateUserViews( List< String > userViews, List< String > removedUserViews, String startupViewName, IProgressMonitor monitor );
}
