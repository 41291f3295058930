/*
 * Stores a show/hide flag for each startup popup, keyed by popup id, in one private preferences
 * file. isShow treats an id as shown unless true has been stored for it. clear drops every flag.
 */
package com.beldetia.radio.mobile.app.mari.startupPopup;

import android.content.Context;
import android.content.SharedPreferences;

public class StartupPreference {

    /**
     * Name of the preferences file; every key in it is a popup id.
     */
    private static final String STARTUP = "mari.startup.showing";

    public static void clear(Context context) {
        if (context == null)
            return;

        SharedPreferences preferences = context.getSharedPreferences(STARTUP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // apply writes asynchronously, so the change is visible at once through this preferences
        // object but reaches disk later.
        editor.apply();
    }

    public static void setNeverShow(Context context, String id) {
        setNeverShow(context, id, true);
    }

    public static void setNeverShow(Context context, String id, boolean neverShow) {
        if (context == null)
            return;

        SharedPreferences preferences = context.getSharedPreferences(STARTUP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(id, neverShow);
        editor.apply();
    }

    public static boolean isShow(Context context, String id) {
        if (context == null)
            return true;

        return !isSaved(context, id);
    }

    private static boolean isSaved(Context context, String id) {
        // An id that has never been stored reads as false, meaning the popup is shown.
        return context.getSharedPreferences(STARTUP, Context.MODE_PRIVATE).getBoolean(id, false);
    }
}
