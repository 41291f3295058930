package com.beldetia.radio.mobile.app.mari.Player.listener;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;

import java.util.List;

/**
 * Player events as the screens see them. BaseActivity turns the media controller's callbacks and
 * the service's session events into these calls, for itself and every registered listener.
 */
public interface SvaraPlayerListener {
    void onMetadataChange(MediaMetadataCompat metadata);

    void onPlaybackStateChange(PlaybackStateCompat state);

    /** Position in milliseconds, from the service's progress event. */
    void onProgress(long progress);

    /** A stream or ad title; null means "use the title of the current metadata". */
    void onTitleChange(String title);

    /** An ad banner URL; an empty string means "back to the playing item's own cover". */
    void onCoverChange(String url);

    void onDurationChange(long duration);

    void onQueueChange(List<PlayableModel> queue);

    /** Something else is about to play: any video shown must stop. */
    void releaseVideo();
}
