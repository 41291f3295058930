/*
 * Configures the shared favourites adapter for one type by passing the key "artists" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite artists.
 */
public class FavoritesArtistAdapter extends FavoritesAdapter {

    public FavoritesArtistAdapter(BaseActivity activity) {
        super(activity, "artists");
    }
}
