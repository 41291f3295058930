/*
 * Configures the shared favourites adapter for one type by passing the key "playlists" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite playlists.
 */
public class FavoritesPlaylistAdapter extends FavoritesAdapter {

    public FavoritesPlaylistAdapter(BaseActivity activity) {
        super(activity, "playlists");
    }
}
