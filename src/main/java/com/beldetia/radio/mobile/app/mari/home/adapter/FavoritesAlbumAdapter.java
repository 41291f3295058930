/*
 * Configures the shared favourites adapter for one type by passing the key "albums" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite albums.
 */
public class FavoritesAlbumAdapter extends FavoritesAdapter {

    public FavoritesAlbumAdapter(BaseActivity activity) {
        super(activity, "albums");
    }
}
