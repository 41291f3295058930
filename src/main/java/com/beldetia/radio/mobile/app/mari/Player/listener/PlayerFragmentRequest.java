package com.beldetia.radio.mobile.app.mari.Player.listener;

import android.support.v4.media.session.MediaControllerCompat;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;

import java.util.List;

/**
 * What the player screens ask of the activity that hosts them (PlayerFragment casts its activity
 * to this). MiniPlayerActivity implements it.
 */
public interface PlayerFragmentRequest {
    BaseActivity requestBaseActivity();

    /** Null until the media browser has connected. */
    MediaControllerCompat getController();

    SvaraMediaPlayer getSvaraMediaPlayer();

    /** Category number of the playing item (ModelContract), -1 when nothing plays. */
    int getPlayingType();

    /** Id of the playing item, "" when nothing plays. */
    String getPlayingId();

    boolean canSeek();

    void requestPosition(int seek);

    void requestPlay(int index);

    void requestPlay(String id);

    /** Asks the player to publish its current state again, so new views can sync. */
    void requestPlayerState();

    List<PlayableModel> getQueue();

    void addSvaraPlayerListener(SvaraPlayerListener svaraPlayerListener);

    void removeSvaraPlayerListener(SvaraPlayerListener svaraPlayerListener);

    PlayableModel getPlaying();

    /** Runs when the playing item changes, so a favourite mark can be refreshed. */
    void checkIsFavorite();
}
