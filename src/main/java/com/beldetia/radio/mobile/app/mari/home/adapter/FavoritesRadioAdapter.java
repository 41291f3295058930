/*
 * Configures the shared favourites adapter for one type by passing the key "radios" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite radios.
 */
public class FavoritesRadioAdapter extends FavoritesAdapter {

    public FavoritesRadioAdapter(BaseActivity activity) {
        super(activity, "radios");
    }
}
