package com.beldetia.radio.mobile.app.mari.helper;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.PlayHelpers;
import com.beldetia.radio.mobile.app.mari.R;

/**
 * What a free or basic member gets when tapping a song: the song is fetched and started as a
 * mix ("MixMusic" source), so the player applies the free rules (shuffle, locked seek and skip)
 * instead of playing the tapped list in order.
 */
public class Mixer {
    private static final String SOURCE_MIX = "MixMusic";

    public static void get(BaseActivity activity, String musicId) {
        activity.replacePlay();
        PlayHelpers.getPlayableContent(musicId, 1, new PlayHelpers.RequestListener() {
            @Override
            public void onPlayableReady(PlayableModel playable) {
                playable.setSourceContentType(SOURCE_MIX);
                playable.setSourceContentId(musicId);
                activity.Play(playable);
            }

            @Override
            public void onRequestFailed() {
                activity.stop();
                activity.showSnackBar(activity.getString(R.string.network_failure));
            }
        });
    }
}
