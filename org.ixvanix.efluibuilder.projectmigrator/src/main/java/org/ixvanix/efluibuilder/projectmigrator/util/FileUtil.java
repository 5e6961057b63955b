package org.ixvanix.efluibuilder.projectmigrator.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Workspace file operations of the migrator.
 */
public class FileUtil {

    /** The file at a project-relative path, e.g. "src/main.c"; it need not exist. */
    public static IFile getFile( IProject project, String path ) {
        return project.getFile( path );
    }

    /** The file of the given name in a project-relative folder. */
    public static IFile getFile( IProject project, String folder, String name ) {
        return project.getFile( new Path( folder ).append( name ) );
    }

    /** Creates the project-relative folder and any missing parent. */
    public static IFolder createFolder( IProject project, String path ) throws CoreException {
        IPath folderPath = new Path( path );
        IFolder folder = null;
        for ( int i = 1; i <= folderPath.segmentCount(); i++ ) {
            folder = project.getFolder( folderPath.uptoSegment( i ) );
            if ( ! folder.exists() ) {
                folder.create( true, true, null );
            }
        }
        return folder;
    }

    /**
     * Copies the workspace project of the given name, with all its files, to a new project in the
     * workspace's own folder, and returns the copy.
     */
    public static IProject cloneProject( String projectName, String cloneProjectName ) throws CoreException {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = root.getProject( projectName );
        IProjectDescription description = project.getDescription();
        description.setName( cloneProjectName );
        description.setLocation( null );
        project.copy( description, true, null );
        return root.getProject( cloneProjectName );
    }

    /** Deletes the project and its files. */
    public static void deleteProject( IProject project ) throws CoreException {
        project.delete( true, true, null );
    }
}
