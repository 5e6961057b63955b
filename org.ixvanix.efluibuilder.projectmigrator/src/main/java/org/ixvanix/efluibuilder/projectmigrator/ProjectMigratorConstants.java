/*
 * Constants for the project migrator: pieces of the template path, pairs of template-resource and
 * project paths for the copied files, the entry function's name and the progress tick budgets. The
 * //$NON-NLS-1$ markers tell Eclipse string externalization to leave these literals untranslated.
 */
package org.ixvanix.efluibuilder.projectmigrator;

public class ProjectMigratorConstants {
    public static final String PROFILE_WEARABLE = "wearable"; //$NON-NLS-1$
    public static final String VERSION_2_3_1 = "2.3.1"; //$NON-NLS-1$
    public static final String SHAPE_SQUARE = "square"; //$NON-NLS-1$
    public static final String SHAPE_CIRCLE = "circle"; //$NON-NLS-1$
    
    /**
     * Joined with the SDK path, version, profile and one of the LAST_PATH suffixes to form the
     * template root.
     */
    public static final String PROJECT_TEMPLATE_MIDDLE_PATH = "/platforms/tizen-"; //$NON-NLS-1$
    public static final String PROJECT_TEMPLATE_MOBILE_LAST_PATH = "/samples/Template/Native/uib-single-view"; //$NON-NLS-1$
    public static final String PROJECT_TEMPLATE_WEARABLE_CIRCLE_LAST_PATH = "/samples/Template/Native/uib-single-view-circle";//$NON-NLS-1$
    public static final String PROJECT_TEMPLATE_WEARABLE_SQUARE_LAST_PATH = "/samples/Template/Native/uib-single-view";//$NON-NLS-1$

    /**
     * RES_ paths start with "/project" because they are appended to the template root; the
     * matching paths below without the RES_ prefix are relative to the project root.
     */
    public static final String RES_LAYOUT_XML_PATH = "/project/layout/layout.xml"; //$NON-NLS-1$
    public static final String RES_UPROJECT_PATH = "/project/.uproject";//$NON-NLS-1$
    public static final String RES_APP_MAIN_H_PATH = "/project/inc/app_main.h"; //$NON-NLS-1$
    public static final String RES_APP_MAIN_C_PATH = "/project/src/app_main.c"; //$NON-NLS-1$

    public static final String APP_MAIN_H_PATH = "inc/app_main.h"; //$NON-NLS-1$
    public static final String APP_MAIN_C_PATH = "src/app_main.c"; //$NON-NLS-1$
    public static final String LAYOUT_XML_PATH = "layout/layout.xml"; //$NON-NLS-1$
    public static final String UPROJECT_PATH = ".uproject"; //$NON-NLS-1$
    public static final String LAYOUT_FOLDER = "layout"; //$NON-NLS-1$
    /**
     * The Eclipse variables expand to the project's src/managed/inc folder in the workspace for
     * each project, and the quotes keep the value as one include entry.
     */
    public static final String MANAGED_INCLUDE_PATH = "\"${workspace_loc:/${ProjName}/src/managed/inc}\""; //$NON-NLS-1$
    
    public static final String SRC_EXTENTION_FILTER = ".c"; //$NON-NLS-1$
    public static final String MAIN_FUNCTION = "main"; //$NON-NLS-1$
    public static final String APP_MAIN_H = "app_main.h"; //$NON-NLS-1$
    
    public static final String WIZARD_MODE_CONVERT_PROFILE_MOBILE = "mobile"; //$NON-NLS-1$
    public static final String WIZARD_MODE_CONVERT_PROFILE_WEARABLE = "wearable"; //$NON-NLS-1$
    public static final String WIZARD_MODE_MANAGEMENT_USER_VIEW = "MANAGEMENT_USER_VIEW"; //$NON-NLS-1$
    public static final String APP_ENTRY_RELATIVE_FILE_PATH = "appEntryRelativeFilePath"; //$NON-NLS-1$
    
    /**
     * This is the task total; the five fixed steps (150000 + 50000 + 150000 + 50000 + 150000) plus
     * the 400000 user-view share add up to 950000 of it.
     */
    public static final int MAX_WORKED_TOTAL_TICKS = 1000000;

    public static final int WORKED_TICKS_CLONE_PROJECT = 150000;
    public static final int WORKED_TICKS_CREATE_LAYOUT_FOLDER = 50000;
    public static final int WORKED_TICKS_COPY_RELATED_FILES = 150000;
    public static final int WORKED_TICKS_APP_INCLUDE_PATH = 50000;
    public static final int WORKED_TICKS_ADD_NUIB_APP_ENTRY = 150000;
    public static final int WORKED_TICKS_ADD_USER_VIEWS = MAX_WORKED_TOTAL_TICKS * 40 / 100;
}
