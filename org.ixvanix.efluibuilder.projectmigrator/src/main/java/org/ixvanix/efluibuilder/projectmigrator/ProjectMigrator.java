/*
 * Converts a C project into a UI-builder project by working on a clone, and manages that project's
 * user views, reporting each step to a progress monitor. convertToUIB first checks that the chosen
 * entry file declares int main with argc and argv. It then clones the project and runs its steps
 * in a fixed order: layout folder, template files, include path, entry-point rewrite and user
 * views. Once cloning succeeds, the project field points at the clone, so every later step, the
 * cancel recovery and the failure cleanup act on the copy rather than the source. Each step
 * reports a fixed share of ticks, and a cancel seen after a step deletes the clone and stops the
 * run. Source edits go through one shared ASTManager that parses C files and applies visitors to
 * them.
 */
package org.ixvanix.efluibuilder.projectmigrator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclSpecifier;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.common.core.application.InstallPathConfig;
import org.ixvanix.common.util.DialogUtil;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.ASTManager;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.CodeWriterConstants;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.CodeWriterException;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.UserViewGenerator;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor.MethodCheckVisitor;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor.NUIBAppEntryAddVisitor;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor.UserViewAddVisitor;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor.UserViewRemoveVisitor;
import org.ixvanix.efluibuilder.projectmigrator.ui.message.Messages;
import org.ixvanix.efluibuilder.projectmigrator.util.FileUtil;
import org.ixvanix.efluibuilder.projectmigrator.util.StringUtil;
import org.ixvanix.efluibuilder.utility.PlatformUtil;
import org.ixvanix.nativecommon.build.CommonConfigurationManager;

public class ProjectMigrator implements IProjectMigrator {
    private IProject project;
    private boolean isProjectCloned = false;
    private ASTManager astManager;
    /**
     * Maps each template resource path, relative to the template root, to its project-relative
     * target path; the map is read-only and shared by all instances.
     */
    private static Map< String, String > copyTargetFileMap = createCopyTargetFileMap();
    /**
     * Holds the expected parameters of main, each name mapped to its base type, for the visitors
     * that look for main; argv is keyed as "*argv[]".
     */
    private static Map< String, String > mainParam = createMainParamMap();
    private Logger logger = LoggerFactory.getLogger( this.getClass() );

    private static Map< String, String > createCopyTargetFileMap() {
        Map< String, String > map = new HashMap< String, String >();
        map.put( ProjectMigratorConstants.RES_APP_MAIN_H_PATH, ProjectMigratorConstants.APP_MAIN_H_PATH );
        map.put( ProjectMigratorConstants.RES_APP_MAIN_C_PATH, ProjectMigratorConstants.APP_MAIN_C_PATH );
        map.put( ProjectMigratorConstants.RES_LAYOUT_XML_PATH, ProjectMigratorConstants.LAYOUT_XML_PATH );
        map.put( ProjectMigratorConstants.RES_UPROJECT_PATH, ProjectMigratorConstants.UPROJECT_PATH );
        return Collections.unmodifiableMap( map );
    }
    
    private static Map< String, String > createMainParamMap() {
        Map< String, String > map = new HashMap< String, String >();
        map.put( "argc", "int" );
        map.put( "*argv[]", "char" );
        return Collections.unmodifiableMap( map );
    }
    
    /**
     * The given project is the source project; convertToUIB later replaces this field with the
     * clone.
     */
    public ProjectMigrator( IProject project ) {
        this.project = project;
    }

    /**
     * Creates the manager on first use; the method is synchronized so that concurrent first calls
     * end up sharing one instance.
     */
    public synchronized ASTManager getASTManager() {
        if ( this.astManager == null ) {
            this.astManager = new ASTManager();
        }
        return this.astManager;
    }
    
    /**
     * Replaces the manager used by every later parse, including a manager that was already created
     * lazily.
     */
    public void setASTManager( ASTManager astManager ) {
        this.astManager = astManager;
    }

    @Override
    public void convertToUIB( ProjectConvertParam param, IProgressMonitor monitor ) {
        try {
            // isExistAppEntry either returns true or throws, so a bad entry file ends the run here
            // through the catch block, before any task begins and before any clone exists.
            if ( ! isExistAppEntry( param.getAppEntryRelativeFilePath() ) ) {
                return;
            }
            
            monitor.beginTask( Messages.PROGRESS_MSG_CONVERT_BEGINTASK, ProjectMigratorConstants.MAX_WORKED_TOTAL_TICKS );
            // From here on this.project is the clone; a false return means the user canceled and
            // the clone has already been deleted.
            if ( ! cloneProject( param.getCloneProjectName(), monitor ) ) {
                return;
            }
            
            // This step must run before copyRelatedFiles, because layout/layout.xml is copied into
            // this folder.
            if ( ! createLayoutFolder( this.project, monitor ) ) {
                return;
            }
            
            // The template root is chosen from the clone's profile and version and from the circle
            // flag; see getBaseTemplatePath.
            if ( ! copyRelatedFiles( this.project, 
                    getBaseTemplatePath( ProjectMigratorUtil.getPlatformProfile( this.project ),
                            ProjectMigratorUtil.getPlatformVersion( this.project ), 
                            param.isShapeCircle() ), monitor ) ) {
                return;
            }

            if ( ! appendIncludePath( this.project, monitor ) ) {
                return;
            }

            if ( ! addNUIBAppEntry( this.project, param.isUIBAppEntry(), param.getAppEntryRelativeFilePath(), monitor ) ) {
                return;
            }
            
            if ( addUserViews( param.getUserViews(), null, param.getStartupViewName(), monitor ) ) {
                return;
            }

        } catch ( ProjectMigratorException | CodeWriterException e ) {
            logger.error( e.getMessage() );
            logger.error( StringUtil.getStackTraceToString( e ) );
            try {
                // Only a clone is deleted on failure, because before cloning this.project is still
                // the user's source project.
                if ( isProjectCloned ) {
                    FileUtil.deleteProject( this.project );
                }
            } catch ( CoreException e1 ) {
                logger.error( "Failed to delete {} project by Exception", this.project.getName() );
            }
            // The dialog shows the exception message, which is the localized text built where the
            // exception was thrown.
            DialogUtil.openErrorDialog( Messages.WIZARD_TITLE_CONVERTER, e.getMessage() );
        } finally {
            // This runs on every path, including a validation failure that happens before
            // beginTask.
            monitor.done();
        }
    }
    
    /**
     * Rewrites app_main.c for the given views, creates the user-view folder, then generates files
     * for added views and deletes files for removed ones. Adding and deleting each receive
     * addTicks, which is half of totalTicks: for 400000, addTicks is 200000, restTicks is 200000,
     * and the final worked call reports 0.
     */
    private void doProcessUserViews( List< String> userViews, List< String> removedUserViews, String startupViewName, int totalTicks, IProgressMonitor monitor ) throws ProjectMigratorException, CodeWriterException {
        int addTicks = totalTicks / 2;
        int remainingTicks = totalTicks;
        
        monitor.subTask( Messages.bind( Messages.PROGRESS_MSG_SUBTASK_DO_PROCESS_USER_VIEW_FILE, "" ) );
        // split("/")[1] takes "app_main.c" out of "src/app_main.c"; the folder comes from
        // SRC_PATH.
        IFile file = FileUtil.getFile( this.project, CodeWriterConstants.SRC_PATH, ProjectMigratorConstants.APP_MAIN_C_PATH.split( "/" )[ 1 ] );
        UserViewRemoveVisitor removeVisitor = new UserViewRemoveVisitor( userViews, startupViewName );
        // The remove pass runs before the add pass, and each is a separate visit of the same file
        // with all headers skipped.
        getASTManager().visit( file, ITranslationUnit.AST_SKIP_ALL_HEADERS, removeVisitor );
        UserViewAddVisitor addVisitor = new UserViewAddVisitor( userViews, startupViewName );
        getASTManager().visit( file, ITranslationUnit.AST_SKIP_ALL_HEADERS, addVisitor );
        
        try {
            // The folder has to exist before the generator writes view files into it.
            FileUtil.createFolder( this.project, CodeWriterConstants.USER_VIEW_PATH );
        } catch ( CoreException e ) {
            this.logger.error( e.getMessage() );
            throw new ProjectMigratorException( Messages.bind( Messages.CORE_EXCEPTION_MSG_CREATE_FOLDER, CodeWriterConstants.USER_VIEW_PATH ) );
        }
        UserViewGenerator generator = new UserViewGenerator( this.project );
        generator.addUserViewFile( userViews, addTicks, monitor );
        
        int restTicks = remainingTicks - addTicks;
        
        generator.deleteUserviewFile( removedUserViews, addTicks, monitor );
        
        monitor.worked( restTicks - addTicks );
    }
    
    /**
     * Spends the user-view share of 400000 ticks; if the run has been canceled by then, it deletes
     * the clone and returns false.
     */
    private boolean addUserViews( List< String> userViews, List< String> removedUserViews, String startupViewName, IProgressMonitor monitor ) throws ProjectMigratorException, CodeWriterException {
        doProcessUserViews( userViews, removedUserViews, startupViewName, ProjectMigratorConstants.WORKED_TICKS_ADD_USER_VIEWS, monitor );
        if ( monitor.isCanceled() ) {
            recoveryProject( monitor );
            return false;
        }
        return true;
    }
    
    /**
     * Updates views on the current project without cloning it, so a failure is only logged and
     * shown and nothing is deleted; the whole budget of 1000000 ticks goes to doProcessUserViews.
     */
    @Override
    public void updateUserViews( List< String> userViews, List< String> removedUserViews, String startupViewName, IProgressMonitor monitor ) {
        monitor.beginTask( Messages.PROGRESS_MSG_UPDATE_USER_VIEW_BEGINTASK, ProjectMigratorConstants.MAX_WORKED_TOTAL_TICKS );
        try {
            doProcessUserViews( userViews, removedUserViews, startupViewName, ProjectMigratorConstants.MAX_WORKED_TOTAL_TICKS, monitor );
        } catch ( ProjectMigratorException | CodeWriterException e ) {
            this.logger.error( e.getMessage() );
            this.logger.error( StringUtil.getStackTraceToString( e ) );
            DialogUtil.openErrorDialog( Messages.WIZARD_TITLE_USER_VIEW, e.getMessage() );
        } finally {
            monitor.done();
        }
    }

    /**
     * Parses only declarations, skipping headers and function bodies, and looks for int main with
     * the mainParam parameters; it returns true or throws, never false. A null path fails with the
     * no-file-selected message.
     */
    private boolean isExistAppEntry( String appEntryRelativeFilePath ) throws CodeWriterException, ProjectMigratorException {
        if ( appEntryRelativeFilePath == null ) {
            throw new ProjectMigratorException( Messages.CORE_EXCEPTION_MSG_PRE_VALIDATION_NO_FILE_SELECTED );
        }
        IFile appEntryFile = FileUtil.getFile( this.project, appEntryRelativeFilePath );
        MethodCheckVisitor appEntryFileCheckVisitor = new MethodCheckVisitor( ProjectMigratorConstants.MAIN_FUNCTION, IASTSimpleDeclSpecifier.t_int, mainParam );
        getASTManager().visit( appEntryFile, ITranslationUnit.AST_SKIP_ALL_HEADERS | ITranslationUnit.AST_SKIP_FUNCTION_BODIES, appEntryFileCheckVisitor );
        boolean appEntryContain = appEntryFileCheckVisitor.isExist();
        if ( ! appEntryContain ) {
            throw new ProjectMigratorException( Messages.bind( Messages.CORE_EXCEPTION_MSG_CANNOT_FIND_APP_ENTRY, appEntryRelativeFilePath ) );
        }
        return appEntryContain;
    }

    /**
     * Deletes this.project, which is the clone at every call site because each call follows
     * cloneProject; a failed delete becomes a ProjectMigratorException.
     */
    private void recoveryProject( IProgressMonitor monitor ) throws ProjectMigratorException {
        String projectName = this.project.getName();
        monitor.subTask( Messages.bind( Messages.PROGRESS_MSG_SUBTASK_RECORVERY, projectName ) );
        try {
            FileUtil.deleteProject( this.project );
            this.logger.debug( "The {} project was canceld", projectName );
        } catch ( CoreException e ) {
            this.logger.error( e.getMessage() );
            throw new ProjectMigratorException( Messages.bind( Messages.CORE_EXCEPTION_MSG_DELETE_PROJECT, projectName ) );
        }
        monitor.worked( 5 );
    }

    /**
     * A CoreException here becomes a ProjectMigratorException that names the project.
     */
    private boolean createLayoutFolder( IProject project, IProgressMonitor monitor ) throws ProjectMigratorException {
        monitor.subTask( Messages.PROGRESS_MSG_SUBTASK_CREATE_LAYOUT_FOLADER );
        try {
            FileUtil.createFolder( project, ProjectMigratorConstants.LAYOUT_FOLDER );
        } catch ( CoreException e ) {
            this.logger.error( e.getMessage() );
            throw new ProjectMigratorException( Messages.bind( Messages.CORE_EXCEPTION_MSG_CREATE_FOLDER, project.getName() ) );
        }
        if ( monitor.isCanceled() ) {
            recoveryProject( monitor );
            return false;
        }
        monitor.worked( ProjectMigratorConstants.WORKED_TICKS_CREATE_LAYOUT_FOLDER );
        return true;
    }

    /**
     * Runs the entry visitor over main in the entry file, then adds an include of app_main.h to
     * that file; the path is resolved against the clone, so the edit lands in the copied file.
     */
    private boolean addNUIBAppEntry( IProject project, boolean isUIBAppEntry, String appEntryRelativeFilePath, IProgressMonitor monitor ) throws CodeWriterException, ProjectMigratorException {
        monitor.subTask( Messages.PROGRESS_MSG_SUBTASK_SET_APP_ENTRY );
        IFile appEntryFile = FileUtil.getFile( project, appEntryRelativeFilePath );
        NUIBAppEntryAddVisitor appEntryAddVisitor = new NUIBAppEntryAddVisitor( ProjectMigratorConstants.MAIN_FUNCTION, IASTSimpleDeclSpecifier.t_int, mainParam, isUIBAppEntry );
        getASTManager().visit( appEntryFile, ITranslationUnit.AST_SKIP_ALL_HEADERS, appEntryAddVisitor );
        getASTManager().appendInclude( appEntryFile, ProjectMigratorConstants.APP_MAIN_H );
        if ( monitor.isCanceled() ) {
            recoveryProject( monitor );
            return false;
        }
        monitor.worked( ProjectMigratorConstants.WORKED_TICKS_ADD_NUIB_APP_ENTRY );
        return true;
    }

    /**
     * Clones the source project under cloneProjectName and points this.project at the result; the
     * flag is set only after a successful clone, and it controls the cleanup in convertToUIB.
     */
    private boolean cloneProject( String cloneProjectName, IProgressMonitor monitor ) throws ProjectMigratorException {
        String projectName = this.project.getName();
        monitor.subTask( Messages.bind( Messages.PROGRESS_MSG_SUBTASK_CLONE_CUR_PROJECT, projectName ) );
        try {
            this.project = FileUtil.cloneProject( projectName, cloneProjectName );
            this.isProjectCloned = true;
        } catch ( CoreException e ) {
            this.logger.error( e.getMessage() );
            throw new ProjectMigratorException( Messages.bind( Messages.CORE_EXCEPTION_MSG_CLONE_PROJECT, projectName ) );
        }
        if ( monitor.isCanceled() ) {
            recoveryProject( monitor );
            return false;
        }
        monitor.worked( ProjectMigratorConstants.WORKED_TICKS_CLONE_PROJECT );
        return true;
    }

    /**
     * Adds the managed include directory to the compiler of every configuration of the managed
     * project, not just the default one; without managed build info the loop is skipped, but the
     * build info is still saved.
     */
    private boolean appendIncludePath( IProject project, IProgressMonitor monitor ) throws ProjectMigratorException {
        monitor.subTask( Messages.PROGRESS_MSG_SUBTASK_ADD_INCLUDE_PATH );
        IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo( project );
        if ( buildInfo != null ) {
            for ( IConfiguration configuration : buildInfo
                    .getDefaultConfiguration().getManagedProject().getConfigurations() ) {
                CommonConfigurationManager.appendIncludePathToCompiler( configuration, ProjectMigratorConstants.MANAGED_INCLUDE_PATH );
            }
        }
        ManagedBuildManager.saveBuildInfo( project, true );
        if ( monitor.isCanceled() ) {
            recoveryProject( monitor );
            return false;
        }
        monitor.worked( ProjectMigratorConstants.WORKED_TICKS_APP_INCLUDE_PATH );
        return true;
    }

    /**
     * Builds the template root from the SDK path, "/platforms/tizen-", version, "/", profile and a
     * suffix. For version 2.3.1, profile wearable and a circle shape this gives
     * <sdk>/platforms/tizen-2.3.1/wearable/samples/Template/Native/uib-single-view-circle. Any
     * profile other than wearable gets the mobile suffix, and the shape is then ignored.
     */
    private String getBaseTemplatePath( String profile, String version, boolean isShapeCircle ) {
        String platformPath = InstallPathConfig.getSDKPath() + ProjectMigratorConstants.PROJECT_TEMPLATE_MIDDLE_PATH + version + "/" + profile;
        
        if ( ProjectMigratorConstants.PROFILE_WEARABLE.equals( profile ) ) {
            if( isShapeCircle ) {
                platformPath += ProjectMigratorConstants.PROJECT_TEMPLATE_WEARABLE_CIRCLE_LAST_PATH;
            } else {
                platformPath += ProjectMigratorConstants.PROJECT_TEMPLATE_WEARABLE_SQUARE_LAST_PATH;
            }
        } else {
            platformPath += ProjectMigratorConstants.PROJECT_TEMPLATE_MOBILE_LAST_PATH;
        }
        return platformPath;
    }

    /**
     * Copies each template file under basePath to its project-relative target; for example
     * basePath + "/project/src/app_main.c" goes to src/app_main.c. The map's iteration order is
     * unspecified, and IO and Core errors both turn into the same message.
     */
    private boolean copyRelatedFiles( IProject project, String basePath, IProgressMonitor monitor )
            throws ProjectMigratorException {
        monitor.subTask( Messages.CORE_EXCEPTION_MSG_COPY_RELATED_FILES );
        try {
            for ( String resourcePath : copyTargetFileMap.keySet() ) {
                copyFilesToProject( project, basePath + resourcePath, copyTargetFileMap.get( resourcePath) );
            }
        } catch ( IOException e ) {
            throw new ProjectMigratorException( Messages.CORE_EXCEPTION_MSG_COPY_RELATED_FILES );
        } catch ( CoreException e ) {
            throw new ProjectMigratorException( Messages.CORE_EXCEPTION_MSG_COPY_RELATED_FILES );
        }
        if ( monitor.isCanceled() ) {
            recoveryProject( monitor );
            return false;
        }
        monitor.worked( ProjectMigratorConstants.WORKED_TICKS_COPY_RELATED_FILES );
        return true;
    }

    /**
     * Leaves an existing target untouched, so a file already present in the clone is kept instead
     * of the template's; this also stops Files.copy from failing, since it refuses to overwrite an
     * existing target.
     */
    private void copyFilesToProject( IProject project, String sourcePath, String targetPath )
            throws IOException, CoreException {
        String sourceCorrectedPath = PlatformUtil.getCorrectedPath( sourcePath );
        IFile targetFile = project.getFile( targetPath );
        if ( targetFile.exists() ) {
            return;
        }
        
        String targetCorrectedPath = targetFile.getLocation().toOSString();
        Files.copy( Paths.get( sourceCorrectedPath ), Paths.get( targetCorrectedPath ) );
        // Refreshes the workspace so its resource model sees the file that was written directly to
        // disk.
        targetFile.refreshLocal( IResource.DEPTH_ONE, null );
    }
}
