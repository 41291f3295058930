/*
 * String identifiers for section layouts: one scroll, one list and four grid variants, kept as
 * public constants for comparison.
 */
package com.beldetia.radio.mobile.app.mari.home.curation;

public class LayoutTypes {
    public static final String LAYOUT_SCROLL = "scroll";
    public static final String LAYOUT_LIST = "list";
    public static final String LAYOUT_GRID_2 = "grid-2";
    public static final String LAYOUT_GRID_3 = "grid-3";
    public static final String LAYOUT_GRID_0 = "grid-0";
    public static final String LAYOUT_GRID = "grid";
}
