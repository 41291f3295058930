/*
 * Stores the shuffle flag and repeat mode in one private SharedPreferences file. Each call opens
 * that file by name, so the class keeps no state of its own.
 */
package com.beldetia.radio.mobile.app.mari.Player.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.Player;

/**
 * Keeps the player's shuffle flag and repeat mode (ExoPlayer REPEAT_MODE_* values) across app
 * starts.
 */
public class PlayerUtils {

    private static final String PREFS = "mari.player";
    private static final String KEY_SHUFFLE = "shuffle";
    private static final String KEY_REPEAT = "repeat";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isShuffling(Context context) {
        return prefs(context).getBoolean(KEY_SHUFFLE, false);
    }

    public static void setShuffling(Context context, boolean shuffle) {
        // apply() writes to disk in the background, but the next read in this process already sees
        // the new value.
        prefs(context).edit().putBoolean(KEY_SHUFFLE, shuffle).apply();
    }

    public static int getRepeat(Context context) {
        // With nothing stored yet, repeat is off.
        return prefs(context).getInt(KEY_REPEAT, Player.REPEAT_MODE_OFF);
    }

    public static void setRepeat(Context context, int repeatMode) {
        prefs(context).edit().putInt(KEY_REPEAT, repeatMode).apply();
    }
}
