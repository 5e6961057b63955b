/*
 * Translates attribute values from the source layout's encoding into the target's, mostly numeric
 * codes or booleans into keyword strings. Three tables are queried by attribute and raw value: a
 * common table for any element, a pack table keyed by the parent container, and an
 * element-specific table. Matching is exact and case-sensitive, each query returns the first
 * matching row's target, and null means no rule applies. On null, LayoutConverterTable tries its
 * next table and finally keeps the original value.
 */
package org.ixvanix.efluibuilder.converter.table;

final class ValueTable {
    /**
     * Column indexes for the four-column packReplaceValue and replaceValue rows: element,
     * attribute, source value, target value.
     */
    private final static int ELEMENT = 0;
    private final static int ATTRIBUTE = 1;
    private final static int SOURCE_VALUE = 2;
    private final static int TARGET_VALUE = 3;

    /**
     * Separate indexes for the three-column commonReplaceValue rows, which have no element column.
     */
    private final static int COMMON_ATTRIBUTE = 0;
    private final static int COMMON_SOURCE_VALUE = 1;
    private final static int COMMON_TARGET_VALUE = 2;

// @format:off
    private static String[][] commonReplaceValue = {
        // Attribute    Source value    Target value
        {"align_h",     "FILL",         "fill"},
        {"align_v",     "FILL",         "fill"}
    };

    /**
     * Keyed by the parent element. For a child of panes, whose pack attribute is renamed from
     * pack-left, a value of 0 gives left and 1 gives right, and any other value finds no row.
     */
    private static String[][] packReplaceValue = {
        {"panes",       "pack",         "0",    "left"},
        {"panes",       "pack",         "1",    "right"}
    };

    /**
     * Element-specific translations keyed by converted element and attribute names. For attributes
     * renamed from horizontal to direction, true gives horizontal and false gives vertical. For
     * context_menu on entry, and autohide and indicator on index, the boolean is inverted because
     * the source attributes name the disabled state. So entry context-menu-disabled=true ends as
     * context_menu=false. Numeric codes become keywords, for example label line_wrap 2 gives word
     * and scroller scrollbar_v 2 gives false.
     */
    private static String[][] replaceValue = {
        {"bg",          "option",               "0",        "center"},
        {"bg",          "option",               "1",        "scale"},
        {"bg",          "option",               "2",        "stretch"},
        {"bg",          "option",               "3",        "tile"},
        {"box",         "direction",            "true",     "horizontal"},
        {"box",         "direction",            "false",    "vertical"},
        {"calendar",    "select_mode",          "0",        "default"},
        {"calendar",    "select_mode",          "1",        "always"},
        {"calendar",    "select_mode",          "2",        "none"},
        {"calendar",    "select_mode",          "3",        "ondemand"},
        {"entry",       "file_text_format",     "0",        "plain_utf8"},
        {"entry",       "file_text_format",     "1",        "markup_utf8"},
        {"entry",       "context_menu",         "true",     "false"},
        {"entry",       "context_menu",         "false",    "true"},
        {"genlist",     "select_mode",          "0",        "default"},
        {"genlist",     "select_mode",          "1",        "always"},
        {"genlist",     "select_mode",          "2",        "none"},
        {"genlist",     "select_mode",          "3",        "display_only"},
        {"genlist",     "scrollbar_h",          "0",        "auto"},
        {"genlist",     "scrollbar_h",          "1",        "true"},
        {"genlist",     "scrollbar_h",          "2",        "false"},
        {"genlist",     "scrollbar_v",          "0",        "auto"},
        {"genlist",     "scrollbar_v",          "1",        "true"},
        {"genlist",     "scrollbar_v",          "2",        "false"},
        {"index",       "autohide",             "true",     "false"},
        {"index",       "autohide",             "false",    "true"},
        {"index",       "indicator",            "true",     "false"},
        {"index",       "indicator",            "false",    "true"},
        {"image",       "orient",               "0",        "none"},
        {"image",       "orient",               "0",        "orient_0"},
        {"image",       "orient",               "1",        "orient_90"},
        {"image",       "orient",               "1",        "rotate_90"},
        {"image",       "orient",               "2",        "orient_180"},
        {"image",       "orient",               "2",        "rotate_180"},
        {"image",       "orient",               "3",        "orient_270"},
        {"image",       "orient",               "3",        "rotate_270"},
        {"image",       "orient",               "4",        "flip_horizontal"},
        {"image",       "orient",               "5",        "flip_vertical"},
        {"image",       "orient",               "6",        "flip_transpose"},
        {"image",       "orient",               "7",        "flip_transverse"},
        {"label",       "line_wrap",            "0",        "none"},
        {"label",       "line_wrap",            "1",        "char"},
        {"label",       "line_wrap",            "2",        "word"},
        {"label",       "line_wrap",            "3",        "mixed"},
        {"list",        "direction",            "true",     "horizontal"},
        {"list",        "direction",            "false",    "vertical"},
        {"list",        "select_mode",          "0",        "default"},
        {"list",        "select_mode",          "1",        "always"},
        {"list",        "select_mode",          "2",        "none"},
        {"list",        "select_mode",          "3",        "display_only"},
        {"list",        "mode",                 "0",        "compress"},
        {"list",        "mode",                 "1",        "scroll"},
        {"list",        "mode",                 "2",        "limit"},
        {"list",        "mode",                 "3",        "expand"},
        {"list",        "scrollbar_h",          "0",        "auto"},
        {"list",        "scrollbar_h",          "1",        "true"},
        {"list",        "scrollbar_h",          "2",        "false"},
        {"list",        "scrollbar_v",          "0",        "auto"},
        {"list",        "scrollbar_v",          "1",        "true"},
        {"list",        "scrollbar_v",          "2",        "false"},
        {"panes",       "direction",            "true",     "horizontal"},
        {"panes",       "direction",            "false",    "vertical"},
        {"panel",       "orient",               "0",        "top"},
        {"panel",       "orient",               "1",        "bottom"},
        {"panel",       "orient",               "2",        "left"},
        {"panel",       "orient",               "3",        "right"},
        {"progressbar", "direction",            "true",     "horizontal"},
        {"progressbar", "direction",            "false",    "vertical"},
        {"scroller",    "scrollbar_h",          "0",        "auto"},
        {"scroller",    "scrollbar_h",          "1",        "true"},
        {"scroller",    "scrollbar_h",          "2",        "false"},
        {"scroller",    "scrollbar_v",          "0",        "auto"},
        {"scroller",    "scrollbar_v",          "1",        "true"},
        {"scroller",    "scrollbar_v",          "2",        "false"},
        {"slider",      "direction",            "true",     "horizontal"},
        {"slider",      "direction",            "false",    "vertical"},
        {"toolbar",     "select_mode",          "0",        "default"},
        {"toolbar",     "select_mode",          "1",        "always"},
        {"toolbar",     "select_mode",          "2",        "none"},
        {"toolbar",     "select_mode",          "3",        "display_only"},
        {"toolbar",     "direction",            "true",     "horizontal"},
        {"toolbar",     "direction",            "false",    "vertical"},
        {"toolbar",     "shrink_mode",          "0",        "none"},
        {"toolbar",     "shrink_mode",          "1",        "hide"},
        {"toolbar",     "shrink_mode",          "2",        "scroll"},
        {"toolbar",     "shrink_mode",          "3",        "menu"},
        {"toolbar",     "shrink_mode",          "4",        "expand"},
        {"view",        "screen_orientation",   "noSensor",         "no_sensor"},
        {"view",        "screen_orientation",   "onlyPortrait",     "only_portrait"},
        {"view",        "screen_orientation",   "onlyLandscape",    "only_landscape"},
        {"view",        "screen_orientation",   "fullSensor",       "full_sensor"}
    };
// @format:on

    static String getCommonReplaceValue(String attribute, String source) {
        // Attribute and value must match together. FILL is uppercase in the table, so a lowercase
        // fill or any other alignment value gives null and passes through unchanged.
        for (int i = 0; i < commonReplaceValue.length; i++) {
            if (commonReplaceValue[i][COMMON_ATTRIBUTE].equals(attribute)
                    && commonReplaceValue[i][COMMON_SOURCE_VALUE].equals(source)) {
                return commonReplaceValue[i][COMMON_TARGET_VALUE];
            }
        }
        return null;
    }

    /**
     * The element argument is the parent container, not the element holding the attribute, so
     * (panes, pack, 1) gives right.
     */
    static String getPackReplaceValue(String element, String attribute, String source) {
        for (int i = 0; i < packReplaceValue.length; i++) {
            if (packReplaceValue[i][ELEMENT].equals(element) && packReplaceValue[i][ATTRIBUTE].equals(attribute)
                    && packReplaceValue[i][SOURCE_VALUE].equals(source)) {
                return packReplaceValue[i][TARGET_VALUE];
            }
        }
        return null;
    }

    /**
     * Element, attribute and value must all match on one row, so a code listed for one widget is
     * not applied to another. (scroller, scrollbar_h, 0) gives auto, while the same attribute and
     * value under button gives null.
     */
    static String getReplaceValue(String element, String attribute, String source) {
        // A null argument matches nothing, because equals is called on the table string.
        for (int i = 0; i < replaceValue.length; i++) {
            if (replaceValue[i][ELEMENT].equals(element) && replaceValue[i][ATTRIBUTE].equals(attribute)
                    && replaceValue[i][SOURCE_VALUE].equals(source)) {
                return replaceValue[i][TARGET_VALUE];
            }
        }
        return null;
    }
}
