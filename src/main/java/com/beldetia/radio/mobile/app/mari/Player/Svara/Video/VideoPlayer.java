package com.beldetia.radio.mobile.app.mari.Player.Svara.Video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The one live-video player of the app. It outlives the screens that show it (video panel, full
 * screen, mini player), which fetch it with getInstance and attach their views and listeners.
 * stop() ends it; the next getInstance makes a new one.
 */
public class VideoPlayer {

    private static VideoPlayer instance;

    /**
     * The screen that currently owns the video; full screen calls it to minimize or stop.
     */
    public VideoPlayerListener videoPlayerListener;

    private Context context;
    private SimpleExoPlayer player;
    private boolean prepared = false;
    private final List<Player.EventListener> playerListeners = new ArrayList<>();

    private VideoPlayer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * A null context or listener keeps the current one.
     */
    public static VideoPlayer getInstance(Context context, VideoPlayerListener videoPlayerListener) {
        if (instance == null) instance = new VideoPlayer(context);
        if (instance.context == null && context != null) instance.context = context.getApplicationContext();
        if (videoPlayerListener != null) instance.videoPlayerListener = videoPlayerListener;
        return instance;
    }

    /**
     * True from preparePlayer until stop.
     */
    public static boolean isVideoAvailable() {
        return instance != null && instance.prepared;
    }

    /**
     * Made on first use, so a view can be bound before the stream is prepared. Null while no
     * context is known.
     */
    public Player getPlayer() {
        if (player == null && context != null) {
            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()));
            for (Player.EventListener listener : playerListeners) player.addListener(listener);
        }
        return player;
    }

    public void addPlayerListener(Player.EventListener listener) {
        playerListeners.add(listener);
        if (player != null) player.addListener(listener);
    }

    public void removePlayerListener(Player.EventListener listener) {
        playerListeners.remove(listener);
        if (player != null) player.removeListener(listener);
    }

    /**
     * Whether playback is wanted (it may still be buffering).
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    public int getPlaybackState() {
        return player == null ? Player.STATE_IDLE : player.getPlaybackState();
    }

    /**
     * Opens the url and starts playing. An empty url (a screen resuming a video) does nothing.
     */
    public void preparePlayer(Context context, String url) {
        if (url == null || url.isEmpty()) return;
        if (this.context == null) this.context = context.getApplicationContext();
        MediaSource source = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "SvaraApplication")))
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(url));
        ((SimpleExoPlayer) getPlayer()).prepare(source);
        player.setPlayWhenReady(true);
        prepared = true;
    }

    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    /**
     * Ends the video and releases the player; isVideoAvailable turns false.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        prepared = false;
        if (instance == this) instance = null;
    }

    public interface VideoPlayerListener {
        void minimize();

        void onStop();

        void showFullScreen();
    }
}
