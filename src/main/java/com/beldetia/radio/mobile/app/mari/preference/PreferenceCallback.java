package com.beldetia.radio.mobile.app.mari.preference;

/**
 * Told when a preference item's selection request has finished, with the item's selection state
 * afterwards.
 */
public interface PreferenceCallback {
    void onComplate(boolean selected);
}
