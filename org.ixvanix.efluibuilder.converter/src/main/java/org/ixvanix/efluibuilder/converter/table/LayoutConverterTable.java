/*
 * Public entry point for name and value conversion, delegating to the package-private tables and
 * returning the input unchanged when no rule applies.
 */
package org.ixvanix.efluibuilder.converter.table;

public final class LayoutConverterTable {

    public static String convertElement(String source) {
        return ElementTable.getReplaceElement(source);
    }

    public static boolean isRemovedElement(String element) {
        return ElementTable.isRemoveElement(element);
    }

    /**
     * Tries element-specific renames first, then common ones, then those set by the parent
     * container. An image's image-path yields src, and an unlisted attribute comes back as is.
     */
    public static String convertAttribute(String parent, String element, String source) {
        String value = AttributeTable.getReplaceAttribute(element, source);
        if (value != null) {
            return value;
        }
        value = AttributeTable.getCommonReplaceAttribute(source);
        if (value != null) {
            return value;
        }
        value = AttributeTable.getPackReplaceAttribute(parent, source);
        if (value != null) {
            return value;
        }

        return source;
    }

    /**
     * Both checks always run, and a match in either the element's table or the parent's pack table
     * is enough.
     */
    public static boolean isRemovedAttribute(String parent, String element, String attribute) {
        boolean removed = false;
        if (AttributeTable.isRemoveAttribute(element, attribute)) {
            removed = true;
        }
        if (AttributeTable.isRemovePackAttribute(parent, attribute)) {
            removed = true;
        }
        return removed;
    }

    /**
     * Value rows key on converted attribute names such as direction or align_h, so only the name
     * from convertAttribute matches. For example, box direction true becomes horizontal.
     */
    public static String convertValue(String parent, String element, String attribute, String source) {
        String value = ValueTable.getCommonReplaceValue(attribute, source);
        if (value != null) {
            return value;
        }
        value = ValueTable.getPackReplaceValue(parent, attribute, source);
        if (value != null) {
            return value;
        }
        value = ValueTable.getReplaceValue(element, attribute, source);
        if (value != null) {
            return value;
        }
        return source;
    }
}
