package com.beldetia.radio.mobile.app.mari.Player.Utils;

import java.util.Locale;

/**
 * Text helpers of the player screens.
 */
public class Strings {

    /**
     * A time span as "m:ss", or "h:mm:ss" from one hour on. Negative spans count as zero.
     */
    public static String millisToString(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
