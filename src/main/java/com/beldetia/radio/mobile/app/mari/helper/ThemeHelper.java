package com.beldetia.radio.mobile.app.mari.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Reads the colours that the Light and Dark themes define as attributes.
 */
public class ThemeHelper {

    /**
     * The colour the context's theme gives the attribute (a colour or a colour resource);
     * 0 when the theme does not define it.
     */
    public static int getColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0 && value.type < TypedValue.TYPE_FIRST_COLOR_INT) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }
}
