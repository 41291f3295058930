/*
 * Builds the media-style notification that SvaraMediaService shows for playback, from session
 * metadata and playback state. getNotification reads the description, and buildNotification
 * creates the channel on Android O and later. It assembles play/pause, previous, next and stop
 * actions as media-button pending intents, choosing which to show from the service's hasNext and
 * hasPrev. The service posts the result under NOTIFICATION_ID through startForeground or through
 * this class's NotificationManager.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

public class SvaraNotificationManager {

    private static final String TAG = SvaraNotificationManager.class.getSimpleName();
    /**
     * Used both as the Context and to ask about the queue position.
     */
    SvaraMediaService mService;

    public static final String ACTION_SHOW_PLAYER = "action.show.player";

    /**
     * The service uses the same id for startForeground and notify, so each post replaces the
     * previous notification.
     */
    public static final int NOTIFICATION_ID = 100101;
    private static final int REQUEST_CODE = 100102;

    private static final String CHANNEL_ID = "com.mari.app";

    private final NotificationManager mNotificationManager;


    public SvaraNotificationManager(SvaraMediaService service) {
        mService = service;
        mNotificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public Notification getNotification(
            MediaMetadataCompat metadata,
            @NonNull PlaybackStateCompat state,
            MediaSessionCompat.Token token,
            android.support.v4.media.session.MediaSessionCompat mediaSession) {
        // Only STATE_PLAYING shows the pause icon; buffering or paused shows play, for example
        // right after replacePlay.
        boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        // metadata is dereferenced directly, so callers must pass a non-null value.
        MediaDescriptionCompat description = metadata.getDescription();
        NotificationCompat.Builder builder = buildNotification(state, token, isPlaying, description, mediaSession);
        return builder.build();
    }

    private NotificationCompat.Builder buildNotification(
            @NonNull PlaybackStateCompat state,
            MediaSessionCompat.Token token,
            boolean isPlaying,
            MediaDescriptionCompat description,
            android.support.v4.media.session.MediaSessionCompat mediaSession) {
        if (isAndroidOOrHigher()) {
            createChannel();
        }

        // Each action's PendingIntent goes through MediaButtonReceiver to the service's
        // onStartCommand and then to the session callback.
        NotificationCompat.Action playPauseAction = new NotificationCompat.Action(
                isPlaying ? R.drawable.ic_pause_36 : R.drawable.ic_play,
                "PlayPause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY_PAUSE));

        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_close_white,
                "Stop", MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP));
        NotificationCompat.Action prevAction = new NotificationCompat.Action(R.drawable.ic_rewind, "Prev",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.ic_fast_forward, "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));

        // Create a notification style
        android.support.v4.media.app.NotificationCompat.MediaStyle notificationStyle = new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mService.getSessionToken())
                .setShowCancelButton(true)
                .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mService, CHANNEL_ID);
        // If the description has no bitmap, the bundled logo is used as the large icon.
        Bitmap icon = description.getIconBitmap() == null ?
                BitmapFactory.decodeResource(mService.getResources(), R.drawable.img_logoflat) : description.getIconBitmap();
        builder
                // Add the metadata for the currently playing track
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setSubText(description.getDescription())
                .setLargeIcon(description.getIconBitmap())
                // Enable launching the player by clicking the notification
                .setContentIntent(createContentIntent())
                // Send a stop command when the notification is swiped away
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mService,
                        PlaybackStateCompat.ACTION_STOP))
                // Make the transport controls visible on the lockscreen
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // Add an app icon and set its accent color
                .setSmallIcon(R.drawable.notif_icon)
                .setLargeIcon(icon)
                .setColor(ContextCompat.getColor(mService, R.color.colorPrimaryDark));

        // Prev and next buttons only where the queue has a neighbour
        if(mService.hasNext() && mService.hasPrev()){
            builder
                    .addAction(prevAction)
                    .addAction(playPauseAction)
                    .addAction(nextAction)
                    .addAction(stopAction);

            // Indices refer to the addAction order, so 0 to 3 put prev, play/pause, next and stop
            // all in the compact view, as for a middle queue item.
            notificationStyle.setShowActionsInCompactView(0,1,2,3);
        } else if(mService.hasNext() && !mService.hasPrev()) {
            builder
                    .addAction(playPauseAction)
                    .addAction(nextAction)
                    .addAction(stopAction);

            // At the first item there is no prev, so play/pause, next and stop take indices 0 to
            // 2.
            notificationStyle.setShowActionsInCompactView(0,1,2);
        } else if(!mService.hasNext() && mService.hasPrev()) {
            builder
                    .addAction(prevAction)
                    .addAction(playPauseAction)
                    .addAction(stopAction);

            notificationStyle.setShowActionsInCompactView(0,1,2);
        } else {
            builder
                    .addAction(playPauseAction)
                    .addAction(stopAction);

            // With neither neighbour, as in a one-item queue, only play/pause and stop are shown.
            notificationStyle.setShowActionsInCompactView(0,1);
        }

        // Apply the media style
        builder.setStyle(notificationStyle);

        return builder;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createChannel() {
        // The channel is created only once; an existing one is reused, since Android lets the user
        // control a channel's settings after it is created.
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The user-visible name of the channel.
            CharSequence name = "Svara";

            // The user-visible description of the channel.
            String descriptionText = "Svara Media Player";

            // Low importance keeps the ongoing playback notification silent.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Configure the notification channel.
            mChannel.setDescription(descriptionText);

            mChannel.enableLights(true);

            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);

            mChannel.enableVibration(true);

            mChannel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(mChannel);

            Log.d(TAG, "createChannel: New channel created");
        } else {
            Log.d(TAG, "createChannel: Existing channel reused");
        }
    }

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(mService, MainActivity.class);
        // SINGLE_TOP reuses MainActivity if it is already on top, with ACTION_SHOW_PLAYER telling
        // it to show the player.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openUI.setAction(ACTION_SHOW_PLAYER);
        // FLAG_CANCEL_CURRENT replaces any earlier intent with the same REQUEST_CODE on each
        // build.
        return PendingIntent.getActivity(mService, REQUEST_CODE,
                openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
