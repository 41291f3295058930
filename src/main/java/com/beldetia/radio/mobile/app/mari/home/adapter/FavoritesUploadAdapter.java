/*
 * Configures the shared favourites adapter for one type by passing the key "uploads" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite uploads.
 */
public class FavoritesUploadAdapter extends FavoritesAdapter {

    public FavoritesUploadAdapter(BaseActivity activity) {
        super(activity, "uploads");
    }
}
