/*
 * Maps fully qualified source element names to the short names the converted layout uses, and
 * lists source elements that are dropped outright. Every efl.X entry maps to X, and tizen.view
 * maps to view. Both collections are built once during class initialization and wrapped
 * unmodifiable, so the two queries only read them and each can be called on its own.
 */
package org.ixvanix.efluibuilder.converter.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ElementTable {
    /**
     * Fields initialize in textual order, but neither builder reads the other field, so swapping
     * these two lines changes nothing.
     */
    private static List<String> removeElement = createRemovedElementList();
    private static Map<String, String> replaceElement = createElementMap();

    private static Map<String, String> createElementMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("efl.bg", "bg");
        map.put("efl.box", "box");
        map.put("efl.button", "button");
        map.put("efl.calendar", "calendar");
        map.put("efl.check", "check");
        map.put("efl.colorselector", "colorselector");
        map.put("efl.ctxpopup", "ctxpopup");
        map.put("efl.ctxpopupitem", "ctxpopupitem");
        map.put("efl.datetime", "datetime");
        map.put("efl.entry", "entry");
        map.put("efl.flipselector", "flipselector");
        map.put("efl.flipselectoritem", "flipselectoritem");
        map.put("efl.gengrid", "gengrid");
        map.put("efl.gengriditem", "gengriditem");
        map.put("efl.genlist", "genlist");
        map.put("efl.genlistitem", "genlistitem");
        map.put("efl.grid", "grid");
        map.put("efl.hoversel", "hoversel");
        map.put("efl.image", "image");
        map.put("efl.index", "index");
        map.put("efl.indexitem", "indexitem");
        map.put("efl.label", "label");
        map.put("efl.layout", "layout");
        map.put("efl.list", "list");
        map.put("efl.listitem", "listitem");
        map.put("efl.map", "map");
        map.put("efl.multibuttonentry", "multibuttonentry");
        map.put("efl.multibuttonentryitem", "multibuttonentryitem");
        map.put("efl.panel", "panel");
        map.put("efl.panes", "panes");
        map.put("efl.popup", "popup");
        map.put("efl.progressbar", "progressbar");
        map.put("efl.radio", "radio");
        map.put("efl.rect", "rect");
        map.put("efl.scroller", "scroller");
        map.put("efl.slider", "slider");
        map.put("efl.spinner", "spinner");
        map.put("efl.table", "table");
        map.put("efl.toolbar", "toolbar");
        map.put("efl.toolbaritem", "toolbaritem");
        map.put("tizen.view", "view");
        return Collections.unmodifiableMap(map);
    }
    
    private static List<String> createRemovedElementList() {
        List<String> list = new ArrayList<String>();
        list.add("efl.naviframe");
        list.add("efl.icon");
        list.add("efl.genlistitem");
        list.add("efl.gengriditem");
        return Collections.unmodifiableList(list);
    }
    
    /**
     * Exact, case-sensitive match against the four listed names. Any other name, including an
     * unprefixed one such as naviframe, gives false.
     */
    static boolean isRemoveElement(String element) {
        return removeElement.contains(element);
    }
    
    /**
     * Unknown names pass through unchanged instead of becoming null. efl.button gives button,
     * while efl.naviframe, absent from the map, comes back as efl.naviframe, and a null argument
     * comes back as null.
     */
    static String getReplaceElement(String element) {
        String replacement = replaceElement.get(element);
        return replacement != null ? replacement : element;
    }
}
