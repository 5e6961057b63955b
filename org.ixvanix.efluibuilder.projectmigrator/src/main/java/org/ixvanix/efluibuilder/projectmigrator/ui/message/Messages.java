/*
 * Holds the migrator's wizard titles, progress step texts and core exception texts as public
 * static strings. NLS fills them from a properties bundle when the class is loaded, so any code
 * that reads a field triggers loading first.
 */
package org.ixvanix.efluibuilder.projectmigrator.ui.message;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the migrator's progress and error messages (messages.properties beside this class).
 */
public class Messages extends NLS {
    /**
     * Base name of the properties file, in this class's package; NLS looks up each field by a key
     * equal to its name, so renaming a field needs the same rename in that file.
     */
    private static final String BUNDLE_NAME = "org.ixvanix.efluibuilder.projectmigrator.ui.message.messages"; //$NON-NLS-1$

    public static String WIZARD_TITLE_CONVERTER;
    public static String WIZARD_TITLE_USER_VIEW;

    /**
     * Progress texts: the begin-task lines for conversion and for the user view update, then one
     * text per subtask step.
     */
    public static String PROGRESS_MSG_CONVERT_BEGINTASK;
    public static String PROGRESS_MSG_UPDATE_USER_VIEW_BEGINTASK;
    public static String PROGRESS_MSG_SUBTASK_CLONE_CUR_PROJECT;
    public static String PROGRESS_MSG_SUBTASK_CREATE_LAYOUT_FOLADER;
    public static String PROGRESS_MSG_SUBTASK_ADD_INCLUDE_PATH;
    public static String PROGRESS_MSG_SUBTASK_SET_APP_ENTRY;
    public static String PROGRESS_MSG_SUBTASK_DO_PROCESS_USER_VIEW_FILE;
    public static String PROGRESS_MSG_SUBTASK_RECORVERY;

    public static String CORE_EXCEPTION_MSG_PRE_VALIDATION_NO_FILE_SELECTED;
    public static String CORE_EXCEPTION_MSG_CANNOT_FIND_APP_ENTRY;
    public static String CORE_EXCEPTION_MSG_CLONE_PROJECT;
    public static String CORE_EXCEPTION_MSG_CREATE_FOLDER;
    public static String CORE_EXCEPTION_MSG_COPY_RELATED_FILES;
    public static String CORE_EXCEPTION_MSG_CREATE_FILE;
    public static String CORE_EXCEPTION_MSG_DELETE_FILE;
    public static String CORE_EXCEPTION_MSG_DELETE_PROJECT;
    public static String CORE_EXCEPTION_MSG_INTERNAL;

    static {
        // Runs once, when the class is loaded, so the fields are filled before any other code of
        // the class runs.
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    /**
     * Private, because the class only holds static fields and is never instantiated.
     */
    private Messages() {
    }
}
