/*
 * Declares shared string constants: two keys, for a type and an id, and two action names, open
 * page and play.
 */
package com.beldetia.radio.mobile.app.mari.Player.Utils;

public class ActionUtil {
    public static final String KEY_TYPE = "key.type";
    public static final String KEY_ID = "key.id";

    public static final String ACTION_OPEN_PAGE = "action.open.page";
    public static final String ACTION_PLAY = "action.play";
}
