package com.beldetia.radio.mobile.app.mari.helper;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversion for layout code.
 */
public class PixelHelper {

    /** Density-independent pixels to whole pixels (negative values stay negative). */
    public static int dpToPixel(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
