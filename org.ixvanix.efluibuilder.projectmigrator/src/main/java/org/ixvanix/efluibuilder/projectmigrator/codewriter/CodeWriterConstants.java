/*
 * Holds the string pieces used to build C source for user views: prototypes, registration calls, a
 * startup-view call and an alternative app entry, each with %id% or %boolean% placeholders that
 * callers replace. It also holds the folder, file-naming and template settings that
 * UserViewGenerator uses to create or delete each view's C file.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter;

import java.io.File;

public class CodeWriterConstants {
	public static final String DOUBLE_QUOTATION = "\""; //$NON-NLS-1$
	public static final String TAB = "\t"; //$NON-NLS-1$
	public static final String NEW_LINE = "\n";// $NON-NLS-1$
	public static final String SEPARATOR = "_"; //$NON-NLS-1$
	public static final int USER_VIEW_WORD_COUNT = 5;
	public static final String REPLACE_KEY_ID = "%id%"; //$NON-NLS-1$
	public static final String ON_CREATE_CB = "_on_create_cb"; //$NON-NLS-1$
	public static final String USER_VIEW_DECLARE_FIRST_PREFIX = "uib"; //$NON-NLS-1$
	public static final String USER_VIEW_DECLARE_SECOND_PREFIX = "uview"; //$NON-NLS-1$
	public static final String USER_VIEW_DECLARE_SECOND_POSTFIX = "create"; //$NON-NLS-1$
	public static final String USER_VIEW_DECLARE_FIRST_POSTFIX = "cb"; //$NON-NLS-1$
	public static final String USER_VIEW_FIRST_PARAMETER_TYPE = "window_obj*"; //$NON-NLS-1$
	public static final String USER_VIEW_FIRST_PARAMETER_NAME = "win_obj"; //$NON-NLS-1$
	public static final String USER_VIEW_SECOND_PARAMETER_TYPE = "uib_view_context*"; //$NON-NLS-1$
	public static final String USER_VIEW_SECOND_PARAMETER_NAME = "vc"; //$NON-NLS-1$
	public static final String USER_VIEW_FIRST_PARAMETER = USER_VIEW_FIRST_PARAMETER_TYPE + " "
			+ USER_VIEW_FIRST_PARAMETER_NAME;
	public static final String USER_VIEW_SECOND_PARAMETER = USER_VIEW_SECOND_PARAMETER_TYPE + " "
			+ USER_VIEW_SECOND_PARAMETER_NAME;
	/**
	 * Built from the parts, USER_VIEW_DECLARE_PREFIX is uib_uview and USER_VIEW_DECLARE_POSTFIX is
	 * create_cb, so USER_VIEW_CB is uib_uview_%id%_create_cb; an id of main gives
	 * uib_uview_main_create_cb.
	 */
	public static final String USER_VIEW_DECLARE_PREFIX = USER_VIEW_DECLARE_FIRST_PREFIX + SEPARATOR
			+ USER_VIEW_DECLARE_SECOND_PREFIX;
	public static final String USER_VIEW_DECLARE_POSTFIX = USER_VIEW_DECLARE_SECOND_POSTFIX + SEPARATOR
			+ USER_VIEW_DECLARE_FIRST_POSTFIX;
	public static final String USER_VIEW_CB = USER_VIEW_DECLARE_PREFIX + SEPARATOR + REPLACE_KEY_ID + SEPARATOR
			+ USER_VIEW_DECLARE_POSTFIX;
	/**
	 * The parameter list has no space after the comma, and USER_VIEW_DECLARE appends "; //
	 * user_view" and a newline to make a prototype line.
	 */
	public static final String USER_VIEW_FUNCTION_DECLARE = "void " + USER_VIEW_CB + "(" + USER_VIEW_FIRST_PARAMETER
			+ "," + USER_VIEW_SECOND_PARAMETER + ")";
	public static final String USER_VIEW_COMMENTS = "; // user_view";
	public static final String USER_VIEW_DECLARE = USER_VIEW_FUNCTION_DECLARE + USER_VIEW_COMMENTS + NEW_LINE;
	public static final String ADD_USER_VIEWS = "uib_views_get_instance()->add_user_views"; //$NON-NLS-1$
	public static final String SET_STARTUP_VIEW = "uib_views_get_instance()->set_startup_view_name"; //$NON-NLS-1$

	public static final String INITIALIZE = "initialize()"; //$NON-NLS-1$

	/**
	 * %id% appears twice, as the quoted view name and inside the callback name, so every
	 * occurrence must be replaced; for main this gives add_user_views("main",
	 * uib_uview_main_create_cb); with a leading tab and a trailing newline.
	 */
	public static final String ADD_USER_VIEWS_FUNCTION_CALL = TAB + ADD_USER_VIEWS + "(" + DOUBLE_QUOTATION + REPLACE_KEY_ID
			+ DOUBLE_QUOTATION + ", " + USER_VIEW_CB + ")" + ";" + NEW_LINE;
	/**
	 * Unlike the add call, this line ends without a newline.
	 */
	public static final String SET_STARTUP_VIEW_FUNCTION_CALL = TAB + SET_STARTUP_VIEW + "(" + DOUBLE_QUOTATION
			+ REPLACE_KEY_ID + DOUBLE_QUOTATION + ")" + ";";

	/**
	 * File.separator makes this and USER_VIEW_PATH platform dependent, for example src/user_view
	 * on Unix.
	 */
	public static final String SRC_PATH = "src" + File.separator; //$NON-NLS-1$
	public static final String APP_MAIN_C = "app_main.c"; //$NON-NLS-1$
	public static final String REPLACE_KEY_BOOLEAN = "%boolean%"; //$NON-NLS-1$
	public static final String DIRECTIVE_IF = "#if " + REPLACE_KEY_BOOLEAN + NEW_LINE; //$NON-NLS-1$
	public static final String DIRECTIVE_ELSE = "#else" + NEW_LINE; //$NON-NLS-1$
	public static final String DIRECTIVE_ENDIF = "#endif" + NEW_LINE;
	/**
	 * Starts at #else, so it forms a complete block only after DIRECTIVE_IF with %boolean%
	 * replaced; the body uses argc and argv, which must be in scope.
	 */
	public static final String NUIB_APP_ENTRY = DIRECTIVE_ELSE//
			+ TAB + "int result = 0;" + NEW_LINE//
			+ TAB + "app_data *app = uib_app_create();" + NEW_LINE//
			+ TAB + "if (app)" + NEW_LINE//
			+ TAB + "{" + NEW_LINE//
			+ TAB + TAB + "result = uib_app_run(app, argc, argv);" + NEW_LINE//
			+ TAB + TAB + "uib_app_destroy(app);" + NEW_LINE//
			+ TAB + "}" + NEW_LINE//
			+ NEW_LINE//
			+ TAB + "return result;" + NEW_LINE//
			+ DIRECTIVE_ENDIF;
	public static final String MAIN_FUNCTION_NAME = "main"; //$NON-NLS-1$
	public static final String USER_VIEW_PATH = SRC_PATH + "user_view"; //$NON-NLS-1$
	/**
	 * A view named main maps to uib_main_view.c under USER_VIEW_PATH.
	 */
	public static final String USER_VIEW_FILE_PRFIX = "uib_"; //$NON-NLS-1$
	public static final String USER_VIEW_FILE_POSTFIX = "_view.c"; //$NON-NLS-1$
	/**
	 * Resolved inside the projectmigrator bundle, where USER_VIEW_TEMPLATE is rendered with
	 * USER_VIEW_TEMPLATE_KEY bound to the view name.
	 */
	public static final String USER_VIEW_TEMPLATE_FOLDER = "/res/template"; //$NON-NLS-1$
	public static final String USER_VIEW_TEMPLATE = "user_view"; //$NON-NLS-1$
	public static final String USER_VIEW_TEMPLATE_KEY = "user_view_name"; //$NON-NLS-1$

}
