/*
 * Fixed lookup tables for renaming or dropping layout attributes, with linear-scan queries over
 * them. Rows are keyed by short element names such as bg or box, not efl.bg, so lookups only match
 * names already in that converted form. The element-specific tables match the element that carries
 * the attribute. The pack tables match its parent container, and the common table matches the
 * attribute name alone. Each query returns the first matching row, or null or false when no row
 * matches, and no method here writes to the tables.
 */
package org.ixvanix.efluibuilder.converter.table;

/**
 * Package-private, so code outside this package cannot call these queries directly.
 */
final class AttributeTable {
    /**
     * Column indexes into the three-column rows of replaceAttribute and packReplaceAttribute: the
     * element, the source attribute name, and the target name it becomes. The two-column remove
     * tables use only the first two columns.
     */
    private final static int ELEMENT = 0;
    private final static int SOURCE_ATTRIBUTE = 1;
    private final static int TARGET_ATTRIBUTE = 2;

    // @format:off
    private static String[][] replaceAttribute = {
        {"bg",          "image-path",           "src"},
        {"box",         "horizontal",           "direction"},
        {"calendar",    "min-year",             "min_year"},
        {"calendar",    "max-year",             "max_year"},
        {"calendar",    "select-mode",          "select_mode"},
        {"entry",       "scrollable",           "scroll"},
        {"entry",       "single-line",          "single_line"},
        {"entry",       "context-menu-disabled","context_menu"},
        {"entry",       "text-format",          "file_text_format"},
        {"entry",       "file-path",            "src"},
        {"gengrid",     "select-mode",          "select_mode"},
        {"gengrid",     "horizontal",           "direction"},
        {"gengrid",     "item-size-w",          "item_size_w"},
        {"gengrid",     "item-size-h",          "item_size_h"},
        {"gengrid",     "multi-select",         "multi_select"},
        {"gengrid",     "policy-h",             "scrollbar_h"},
        {"gengrid",     "policy-v",             "scrollbar_v"},
        {"genlist",     "select-mode",          "select_mode"},
        {"genlist",     "item-style",           "item_style"},
        {"genlist",     "policy-h",             "scrollbar_h"},
        {"genlist",     "policy-v",             "scrollbar_v"},
        {"genlistitem", "label",                "text"},
        {"genlistitem", "sub-label",            "sub_text"},
        {"grid",        "col_count",            "vsize_w"},
        {"grid",        "row_count",            "vsize_h"},
        {"image",       "image-path",           "src"},
        {"image",       "aspect-fixed",         "aspect_fixed"},
        {"image",       "fill-outside",         "fill_outside"},
        {"image",       "resizable-up",         "resizable_up"},
        {"image",       "resizable-down",       "resizable_down"},
        {"image",       "no-scale",             "no_scale"},
        {"index",       "autohide-disabled",    "autohide"},
        {"index",       "indicator-disabled",   "indicator"},
        {"label",       "wrap-width",           "wrap_width"},
        {"label",       "wrap-set",             "line_wrap"},
        {"layout",      "file-path",            "src"},
        {"layout",      "group-name",           "group"},
        {"list",        "horizontal",           "direction"},
        {"list",        "select-mode",          "select_mode"},
        {"list",        "multi-select",         "multi_select"},
        {"list",        "policy-h",             "scrollbar_h"},
        {"list",        "policy-v",             "scrollbar_v"},
        {"map",         "zoom-level",           "zoom_level"},
        {"map",         "region-lon",           "region_lon"},
        {"map",         "region-lat",           "region_lat"},
        {"panes",       "horizontal",           "direction"},
        {"panes",       "right-size",           "right_size"},
        {"progressbar", "horizontal",           "direction"},
        {"progressbar", "span-size",            "span_size"},
        {"radio",       "state-value",          "state_value"},
        {"scroller",    "min-limit-w",          "content_min_w"},
        {"scroller",    "min-limit-h",          "content_min_h"},
        {"scroller",    "propagate-events",     "propagate_events"},
        {"scroller",    "policy-h",             "scrollbar_h"},
        {"scroller",    "policy-v",             "scrollbar_v"},
        {"slider",      "show-indicator",       "indicator"},
        {"slider",      "horizontal",           "direction"},
        {"slider",      "indicator-format",     "indicator_format"},
        {"table",       "col_count",            "cols"},
        {"table",       "row_count",            "rows"},
        {"toolbar",     "select-mode",          "select_mode"},
        {"toolbar",     "icon-size",            "icon_size"},
        {"toolbar",     "horizontal",           "direction"},
        {"toolbar",     "shrink-mode",          "shrink_mode"},
        {"toolbar",     "transverse-expanded",  "transverse_expand"},
        {"toolbaritem", "image-path",           "src"},
        {"toolbaritem", "label",                "text"},
        {"view",        "location-x",           "location_x"},
        {"view",        "location-y",           "location_y"},
        {"view",        "screen-orientation",   "screen_orientation"}
    };

    /**
     * Element and attribute pairs whose attribute is dropped rather than renamed, checked against
     * the element that carries the attribute. For example, item-add is reported removed on list,
     * genlist, gengrid, index and toolbar.
     */
    private static String[][] removeAttribute = {
        {"bg",          "load-size-height"},
        {"bg",          "load-size-width"},
        {"button",      "autorepeat-initial-timeout"},
        {"button",      "autorepeat-gap-timeout"},
        {"button",      "autorepeat"},
        {"calendar",    "year"},
        {"calendar",    "month"},
        {"calendar",    "date"},
        {"ctxpopup",    "item-add"},
        {"datetime",    "year"},
        {"datetime",    "month"},
        {"datetime",    "date"},
        {"datetime",    "hour"},
        {"datetime",    "minute"},
        {"flipselector","item-add"},
        {"gengrid",     "item-add"},
        {"gengrid",     "h-bounce"},
        {"gengrid",     "v-bounce"},
        {"genlist",     "item-style"},
        {"genlist",     "item-add"},
        {"genlist",     "h-bounce"},
        {"genlist",     "v-bounce"},
        {"image",       "prescale"},
        {"image",       "smooth"},
        {"index",       "item-add"},
        {"list",        "item-add"},
        {"list",        "h-bounce"},
        {"list",        "v-bounce"},
        {"multibuttonentry",    "item-add"},
        {"panes",       "col_count"},
        {"scroller",    "single-direction"},
        {"scroller",    "h-bounce"},
        {"scroller",    "v-bounce"},
        {"spinner",     "wrap"},
        {"spinner",     "value"},
        {"toolbar",     "item-add"},
        {"toolbar",     "icon-order-lookup"},
        {"toolbaritem", "standard-icon"},
        {"view",        "name"},
        {"view",        "location-x"},
        {"view",        "location-y"}
    };

    /**
     * Renames that depend on the container the child sits in, keyed by the parent element.
     * pack-left becomes pack_x inside a grid, pack_col inside a table and pack inside panes.
     * ValueTable then maps a pack value of 0 or 1 to left or right.
     */
    private static String[][] packReplaceAttribute = {
        {"grid",    "pack-left",    "pack_x"},
        {"grid",    "pack-top",     "pack_y"},
        {"grid",    "pack-width",   "pack_w"},
        {"grid",    "pack-height",  "pack_h"},
        {"table",   "pack-left",    "pack_col"},
        {"table",   "pack-top",     "pack_row"},
        {"table",   "pack-width",   "col_span"},
        {"table",   "pack-height",  "row_span"},
        {"table",   "pack-height",  "row_span"},
        {"panes",   "pack-left",    "pack"}
    };

    /**
     * Pack attributes dropped for children of these containers, again keyed by the parent. Inside
     * a box, view, scroller or panel all four pack attributes go, while panes drops three and
     * keeps pack-left, which packReplaceAttribute renames.
     */
    private static String[][] packRemoveAttribute = {
        {"view",    "pack-left"},
        {"view",    "pack-top"},
        {"view",    "pack-width"},
        {"view",    "pack-height"},
        {"box",     "pack-left"},
        {"box",     "pack-top"},
        {"box",     "pack-width"},
        {"box",     "pack-height"},
        {"scroller","pack-left"},
        {"scroller","pack-top"},
        {"scroller","pack-width"},
        {"scroller","pack-height"},
        {"panel",   "pack-left"},
        {"panel",   "pack-top"},
        {"panel",   "pack-width"},
        {"panel",   "pack-height"},
        {"panes",   "pack-top"},
        {"panes",   "pack-width"},
        {"panes",   "pack-height"}
    };

    /**
     * Renames applied regardless of element or parent. Column 0 is the source name and column 1
     * the target, so align-x becomes align_h, which is the name ValueTable's common table keys on.
     */
    private static String[][] commonReplaceAttribute = {
        {"align-x", "align_h"},
        {"align-y", "align_v"},
        {"weight-x","weight_h"},
        {"weight-y","weight_v"}
    };
// @format:on

    static boolean isRemoveAttribute(String element, String attribute) {
        // Linear scan over every row. Because equals is called on the table string, a null element
        // or attribute matches nothing and gives false instead of throwing.
        for (int i = 0; i < removeAttribute.length; i++) {
            // Element and attribute must match on the same row, so year is removed on calendar and
            // datetime but kept on any other element.
            if (removeAttribute[i][ELEMENT].equals(element) && removeAttribute[i][SOURCE_ATTRIBUTE].equals(attribute)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over packRemoveAttribute, but the element argument is the parent container, not
     * the element holding the attribute. A child of box with pack-top gives true.
     */
    static boolean isRemovePackAttribute(String element, String attribute) {
        for (int i = 0; i < packRemoveAttribute.length; i++) {
            if (packRemoveAttribute[i][ELEMENT].equals(element)
                    && packRemoveAttribute[i][SOURCE_ATTRIBUTE].equals(attribute)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns column 2 of the first row whose element and source attribute both match, for example
     * (entry, file-path) gives src. Returning null rather than the input signals that no rule
     * exists, so the caller can try the next table.
     */
    static String getReplaceAttribute(String element, String attribute) {
        for (int i = 0; i < replaceAttribute.length; i++) {
            if (replaceAttribute[i][ELEMENT].equals(element)
                    && replaceAttribute[i][SOURCE_ATTRIBUTE].equals(attribute)) {
                return replaceAttribute[i][TARGET_ATTRIBUTE];
            }
        }
        return null;
    }

    /**
     * Here the element is the parent of the attribute's owner. (table, pack-width) gives col_span,
     * (grid, pack-width) gives pack_w, and any other parent gives null.
     */
    static String getPackReplaceAttribute(String element, String attribute) {
        for (int i = 0; i < packReplaceAttribute.length; i++) {
            if (packReplaceAttribute[i][ELEMENT].equals(element)
                    && packReplaceAttribute[i][SOURCE_ATTRIBUTE].equals(attribute)) {
                return packReplaceAttribute[i][TARGET_ATTRIBUTE];
            }
        }
        return null;
    }

    /**
     * Matches on the attribute name only. The constants ELEMENT and SOURCE_ATTRIBUTE serve as
     * plain indexes 0 and 1, addressing the source and target columns of this two-column table.
     * weight-y gives weight_v, and an unlisted name gives null.
     */
    static String getCommonReplaceAttribute(String attribute) {
        for (int i = 0; i < commonReplaceAttribute.length; i++) {
            if (commonReplaceAttribute[i][ELEMENT].equals(attribute)) {
                return commonReplaceAttribute[i][SOURCE_ATTRIBUTE];
            }
        }
        return null;
    }
}
