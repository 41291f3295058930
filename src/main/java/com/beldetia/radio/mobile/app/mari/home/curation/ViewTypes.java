/*
 * String identifiers for the views a curation item can be drawn with, kept as public constants;
 * most come in families that differ only by a trailing number.
 */
package com.beldetia.radio.mobile.app.mari.home.curation;

public class ViewTypes {
    public static final String VIEW_SINGLE = "single";
    public static final String VIEW_SINGLE_FLAT_RECTANGLE = "single-flat-rectangle";
    public static final String VIEW_FLAT_CIRCLE_0 = "flat-circle-0";
    public static final String VIEW_FLAT_SQUARE_0 = "flat-square-0";
    public static final String VIEW_SINGLE_FLAT_SQUARE_0 = "single-flat-square-0";
    public static final String VIEW_SQUARE_0 = "square-0";
    public static final String VIEW_RECTANGLE_0 = "rectangle-0";

    /**
     * Same shape names as the suffix 0 group above, with suffix 1; unlike the suffix 2 group
     * below, this group still has a rectangle entry.
     */
    public static final String VIEW_FLAT_CIRCLE_1 = "flat-circle-1";
    public static final String VIEW_FLAT_SQUARE_1 = "flat-square-1";
    public static final String VIEW_SINGLE_FLAT_SQUARE_1 = "single-flat-square-1";
    public static final String VIEW_SQUARE_1 = "square-1";
    public static final String VIEW_RECTANGLE_1 = "rectangle-1";


    public static final String VIEW_FLAT_CIRCLE_2 = "flat-circle-2";
    public static final String VIEW_FLAT_SQUARE_2 = "flat-square-2";
    public static final String VIEW_SINGLE_FLAT_SQUARE_2 = "single-flat-square-2";
    public static final String VIEW_SQUARE_2 = "square-2";


    public static final String VIEW_B_1_NI = "card-b-1-ni";
    public static final String VIEW_LIST_2_CONCAT = "list-2-cc";
    public static final String VIEW_CARD_2_NO_ICON = "card-2-ni";
    public static final String VIEW_GRID_1 = "grid-1";
    /**
     * Same string as LayoutTypes.LAYOUT_GRID_2, so a bare "grid-2" only tells which one is meant
     * from the field or context it was read from.
     */
    public static final String VIEW_GRID_2 = "grid-2";
    public static final String VIEW_LIST_3 = "list-3";
    public static final String VIEW_CAROUSEL = "carousel";
    public static final String VIEW_CARD_2 = "card-2";
}
