/*
 * Configures the shared favourites adapter for one type by passing the key "radio_contents" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite radio contents.
 */
public class FavoritesRadioContentAdapter extends FavoritesAdapter {

    public FavoritesRadioContentAdapter(BaseActivity activity) {
        super(activity, "radio_contents");
    }
}
