/*
 * Configures the shared favourites adapter for one type by passing the key "musics" to
 * FavoritesAdapter with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * The signed-in account's favourite musics.
 */
public class FavoritesMusicAdapter extends FavoritesAdapter {

    public FavoritesMusicAdapter(BaseActivity activity) {
        super(activity, "musics");
    }
}
