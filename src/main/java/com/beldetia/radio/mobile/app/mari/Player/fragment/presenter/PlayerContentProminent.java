package com.beldetia.radio.mobile.app.mari.Player.fragment.presenter;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;

/**
 * The content player with the cover filling the screen behind the controls; it behaves as
 * PlayerContent.
 */
public class PlayerContentProminent extends PlayerContent {

    public PlayerContentProminent(Context context, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
    }

    @Override
    int getLayoutRes() {
        return R.layout.layout_player_content_prominent;
    }
}
