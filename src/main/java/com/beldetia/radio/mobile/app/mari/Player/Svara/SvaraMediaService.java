/*
 * Runs the media session that controllers and the app's UI talk to, and relays between it and a
 * SvaraMediaPlayer. Commands arrive through the SvaraMediaSession callback and go to the player.
 * The player and SvaraQueueManager report back through the two listener fields, which rewrite the
 * shared mStateBuilder, push metadata and state into the session, send custom session events, and
 * start, update or remove the foreground notification. onCreate builds the session and state
 * builder before the player and queue, because the listeners use both fields. It also starts a
 * NanoServe local server for the player, which onDestroy stops.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.beldetia.radio.mobile.app.mari.Player.NanoServe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SvaraMediaService extends MediaBrowserServiceCompat {

    /**
     * Custom actions handled by SvaraMediaSession.onCustomAction; ACTION_START_TIMER reads a
     * "time" extra in milliseconds.
     */
    public static final String ACTION_REPLACE_PLAY = "action.mari.replace.play";
    public static final String ACTION_START_TIMER = "action.mari.start.timer";
    public static final String ACTION_STOP_TIMER = "action.mari.stop.timer";

    /**
     * Names of the session events sent with sendSessionEvent; each Bundle's keys are set by the
     * method that sends it, such as "progress", "duration" or "message".
     */
    public static final String ACTION_PROGRESS = "action.mari.progress";
    public static final String ACTION_DURATION = "action.mari.duration";
    public static final String ACTION_QUEUE_CHANGE = "action.mari.queue.change";
    public static final String ACTION_INFO = "action.mari.info";
    public static final String ACTION_ICY_METADATA = "action.mari.icy.metadata";
    public static final String ACTION_ADS_METADATA = "action.mari.ads.metadata";

    private MediaSessionCompat mMediaSession;
    private PlaybackStateCompat.Builder mStateBuilder;

    private SvaraNotificationManager mariNotificationManager;
    private SvaraMediaPlayer mariMediaPlayer;
    private SvaraQueueManager mariQueueManager;

    /**
     * Set when the service enters the foreground with a notification and cleared by
     * removeNotification, so stopForeground(true) runs once per foreground period.
     */
    private boolean isServiceActive = false;

    private SleepTimer sleepTimer;

    /** Serves the audio and covers kept offline (the covers' local image url names it). */
    private NanoServe nanoServe;

    /**
     * Every update reuses mStateBuilder, so the actions set in onCreate carry over and only state
     * and extras change. Extras come from getActionState, or from getLockActionState on stop.
     */
    private SvaraMediaPlayer.SvaraPlayerListener mariPlayerListener = new SvaraMediaPlayer.SvaraPlayerListener() {
        @Override
        public void onStart() {
            mMediaSession.setActive(true);
            mMediaSession.setMetadata(mariQueueManager.getMetadataCompact(mariMediaPlayer.getCurrentPlaying()));
            // Position is passed as 0 in every setState here; the real position reaches clients
            // through ACTION_PROGRESS events instead.
            mStateBuilder.setState(PlaybackStateCompat.STATE_BUFFERING, 0L, 1.0f);
            mStateBuilder.setExtras(mariMediaPlayer.getActionState());
            mMediaSession.setPlaybackState(mStateBuilder.build());
            startNotification();
        }

        @Override
        public void onStop() {
            mStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0L, 1.0f);

            // Metadata is cleared with empty strings and zero duration rather than set to null,
            // and "mari.playing.type" stays "mari.music".
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "");
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "");
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "");
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L);
            metadataBuilder.putString("mari.playing.type", "mari.music");
            mMediaSession.setMetadata(metadataBuilder.build());

            mStateBuilder.setExtras(mariMediaPlayer.getLockActionState());
            mMediaSession.setPlaybackState(mStateBuilder.build());

            // Only an active session is deactivated.
            if(mMediaSession.isActive())
                mMediaSession.setActive(false);

            removeNotification();
        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStateChange(int state) {
            Log.e("SvaraMediaService", "onStateChange");
            // STATE_NONE is reported to the session as paused, but the notification is removed, so
            // controllers see a paused player with no notification.
            if(state == PlaybackStateCompat.STATE_NONE){
                mStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0L, 1.0f);
                mStateBuilder.setExtras(mariMediaPlayer.getActionState());
                mMediaSession.setPlaybackState(mStateBuilder.build());
                removeNotification();
            } else {
                mStateBuilder.setState(state, 0L, 1.0f);
                mStateBuilder.setExtras(mariMediaPlayer.getActionState());
                mMediaSession.setPlaybackState(mStateBuilder.build());
                // A paused state keeps the notification while leaving the foreground; any other
                // state, such as STATE_PLAYING, puts the service back in the foreground.
                boolean isPaused = state == PlaybackStateCompat.STATE_PAUSED;
                updateNotification(isPaused);
            }
        }

        @Override
        public void onStateChange() {
            mStateBuilder.setExtras(mariMediaPlayer.getActionState());
            mMediaSession.setPlaybackState(mStateBuilder.build());
        }

        @Override
        public void onProgress(long currentPos) {
            Bundle bundle = new Bundle();
            bundle.putLong("progress", currentPos);
            mMediaSession.sendSessionEvent(ACTION_PROGRESS, bundle);
        }

        @Override
        public void onSaveLoaded(long position) {
            mMediaSession.setMetadata(mariQueueManager.getMetadataCompact(mariMediaPlayer.getCurrentPlaying()));
            mStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0L, 1.0f);
            mStateBuilder.setExtras(mariMediaPlayer.getActionState());
            mMediaSession.setPlaybackState(mStateBuilder.build());
            onProgress(position);
        }

        @Override
        public void sendInfo(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            mMediaSession.sendSessionEvent(ACTION_INFO, bundle);
        }

        @Override
        public void sendMetaDataToUI() {
            mMediaSession.setMetadata(mariQueueManager.getMetadataCompact(mariMediaPlayer.getCurrentPlaying()));
        }

        @Override
        public void onIcyMetadataChange(String info) {
            Bundle bundle = new Bundle();
            // With null info the bundle has no "title", so receivers must check "useDefault"
            // before reading it.
            if(info == null){
                bundle.putBoolean("useDefault", true);
            } else {
                bundle.putString("title", info);
                bundle.putBoolean("useDefault", false);
            }
            mMediaSession.sendSessionEvent(ACTION_ICY_METADATA, bundle);
        }

        @Override
        public void onAdsPlaying(String title, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("banner", url);
            mMediaSession.sendSessionEvent(ACTION_ADS_METADATA, bundle);
        }

        @Override
        public void requestReplacePlay() {
            replacePlay();
        }

        @Override
        public boolean sleepTimerOn() {
            // Depends on sleepTimer, which onCreate creates after the player.
            return sleepTimer.isCounting();
        }
    };

    public SvaraQueueManager.SvaraQueueListener mariQueueListener = new SvaraQueueManager.SvaraQueueListener() {
        @Override
        public void onDataChange() {
            // The session queue is kept empty; the ACTION_QUEUE_CHANGE event only signals a change
            // and carries no data.
            mMediaSession.setQueue(new ArrayList<>());
            Bundle bundle = new Bundle();
            mMediaSession.sendSessionEvent(ACTION_QUEUE_CHANGE, bundle);
        }

        @Override
        public void onCoverLoaded() {
            // Reloads metadata once a cover is ready, so controllers and the notification can pick
            // up the new bitmap.
            MediaMetadataCompat metaData = mariQueueManager.getMetadataCompact(mariMediaPlayer.getCurrentPlaying());
            mMediaSession.setMetadata(metaData);
        }

        @Override
        public void onDurationChange(long duration) {
            Bundle bundle = new Bundle();
            bundle.putLong("duration", duration);
            mMediaSession.sendSessionEvent(ACTION_DURATION, bundle);
        }
    };

    @Override public void onCreate() {
        super.onCreate();

        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);

        // The media-button receiver component lets hardware and notification buttons reach this
        // session.
        mMediaSession = new MediaSessionCompat(this, "mari_player", mediaButtonReceiver, null);

        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The actions are set once here; later updates change only state and extras.
        mStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP);
        mMediaSession.setPlaybackState(mStateBuilder.build());

        mMediaSession.setCallback(new SvaraMediaSession());
        setSessionToken(mMediaSession.getSessionToken());

        mariNotificationManager = new SvaraNotificationManager(this);
        mariQueueManager = new SvaraQueueManager(mariQueueListener);

        mariMediaPlayer = new SvaraMediaPlayer(this, mariQueueManager, mariPlayerListener);

        sleepTimer = new SleepTimer(getApplicationContext(), mariMediaPlayer);

        // A start failure is only logged, and the player still receives the server object.
        nanoServe = new NanoServe(null, null);
        try {
            nanoServe.start();
        } catch (IOException e) {
            Log.e("SvaraMediaService", "local server: " + e.getMessage());
        }
        mariMediaPlayer.setLocalServer(nanoServe);
    }

    /**
     * The notification is dropped before the player and the session are released.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        removeNotification();
        mariMediaPlayer.releasePlayer();
        mMediaSession.release();

        sleepTimer.cancel();
        nanoServe.stop();
    }

    @Nullable @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot("SvaraRoot", rootHints);
    }

    @Override
    public void onLoadChildren(
            @NonNull final String parentMediaId,
            @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // Browsing always returns an empty list; playback is driven by media ids and custom
        // actions instead.
        result.sendResult(mediaItems);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media-button intents, including those from the notification's actions, are dispatched by
        // the session to SvaraMediaSession.
        MediaButtonReceiver.handleIntent(mMediaSession,intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps session transport callbacks onto SvaraMediaPlayer calls; the player's listener then
     * publishes the resulting state.
     */
    private class SvaraMediaSession extends MediaSessionCompat.Callback {
        @Override public void onPlay() {
            Log.e("SvaraMediaService", "onPlay");
            // The extras are stored on the builder but are published only with the next
            // setPlaybackState.
            mStateBuilder.setExtras(mariMediaPlayer.getActionState());
            mariMediaPlayer.play();
            mMediaSession.setActive(true);
        }

        @Override public void onPlayFromMediaId(String mediaId, Bundle extras) {
            mariMediaPlayer.play(mediaId);
        }

        @Override public void onPause() {
            Log.e("SvaraMediaService", "onPause");
            mStateBuilder.setExtras(mariMediaPlayer.getActionState());
            mariMediaPlayer.pause();
        }

        @Override public void onStop() {
            mariMediaPlayer.stop();
        }

        @Override public void onSkipToNext() {
            mariMediaPlayer.next(true);
        }

        @Override public void onSkipToPrevious() {
            mariMediaPlayer.prev();
        }

        /**
         * The requested mode value is ignored; only the player's shuffle() is called.
         * onSetRepeatMode does the same with repeat().
         */
        @Override public void onSetShuffleMode(int shuffleMode) {
            mariMediaPlayer.shuffle();
        }

        @Override public void onSetRepeatMode(int repeatMode) {
            mariMediaPlayer.repeat();
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            switch (action) {
                case ACTION_REPLACE_PLAY:
                    replacePlay();
                    break;

                case ACTION_START_TIMER:
                    // If "time" is missing the timer runs for 3_600_000 ms, one hour.
                    sleepTimer.start(extras.getLong("time", 3_600_000L));
                    break;

                case ACTION_STOP_TIMER:
                    sleepTimer.cancel();
                    break;
            }
        }
    }

    /**
     * Stops and releases the current player, clears metadata, reports buffering with the lock
     * extras and shows the notification. Used by the custom action and by the player's
     * requestReplacePlay.
     */
    @SuppressLint("WrongConstant")
    public void replacePlay() {
        mariMediaPlayer.sendEventForceStop();

        mariMediaPlayer.releasePlayer();

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "");
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L);
        metadataBuilder.putString("mari.playing.type", "mari.music");
        mMediaSession.setMetadata(metadataBuilder.build());

        mStateBuilder.setState(PlaybackStateCompat.STATE_BUFFERING, 0L, 1.0f);
        mStateBuilder.setExtras(mariMediaPlayer.getLockActionState());
        mMediaSession.setPlaybackState(mStateBuilder.build());
        mMediaSession.setActive(true);

        startNotification();
    }

    /**
     * Builds the notification from the controller's current metadata, then starts this service
     * with startService below API 26 or startForegroundService from 26, so it keeps running when
     * clients unbind. startForeground follows at once, as startForegroundService requires.
     */
    void startNotification() {
        Notification notification = mariNotificationManager.getNotification(
                mMediaSession.getController().getMetadata(),
                mStateBuilder.build(),
                getSessionToken(),
                mMediaSession);

        if (Build.VERSION.SDK_INT < 26) {
            startService(new Intent(this, SvaraMediaService.class));
        } else {
            ContextCompat.startForegroundService(this, new Intent(this, SvaraMediaService.class));
        }
        stopForeground(false);
        startForeground(SvaraNotificationManager.NOTIFICATION_ID, notification);

        isServiceActive = true;
    }

    void updateNotification(boolean isPaused) {
        // Any exception from the metadata lookup or notification building is printed and
        // swallowed, leaving the previous notification in place.
        try{
            updateNotification(isPaused, mariQueueManager.getMetadataCompact(mariMediaPlayer.getCurrentPlaying()));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    void updateNotification(boolean isPaused, MediaMetadataCompat metaData) {
        // State is published to the session before the notification is built from the same
        // builder.
        mMediaSession.setPlaybackState(mStateBuilder.build());
        Notification notification = mariNotificationManager.getNotification(
                metaData,
                mStateBuilder.build(),
                getSessionToken(),
                mMediaSession);

        // While paused the notification stays but the service leaves the foreground
        if (isPaused) {
            stopForeground(false);
            mariNotificationManager.getNotificationManager().notify(SvaraNotificationManager.NOTIFICATION_ID, notification);
        } else {
            startForeground(SvaraNotificationManager.NOTIFICATION_ID, notification);
            isServiceActive = true;
        }
    }

    /**
     * Safe to call repeatedly: only the first call after entering the foreground removes the
     * notification.
     */
    void removeNotification() {
        if (isServiceActive) {
            isServiceActive = false;
            stopForeground(true);
        }
    }

    /**
     * Read by SvaraNotificationManager to decide whether to show the next and previous buttons.
     */
    public boolean hasNext() {
        return !mariMediaPlayer.isLastIndex();
    }

    public boolean hasPrev() {
        return !mariMediaPlayer.isFirstIndex();
    }
}
