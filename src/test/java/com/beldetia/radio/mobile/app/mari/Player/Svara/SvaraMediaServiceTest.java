package com.beldetia.radio.mobile.app.mari.Player.Svara;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.MiniPlayerActivityTest;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.PlayerRobot;
import com.beldetia.radio.mobile.app.mari.HostMediaSessions;
import com.beldetia.radio.mobile.app.mari.Player.fragment.PlayerFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;
import com.google.gson.Gson;

import ly.count.android.sdk.Countly;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1, P4, P6, P8: the media session plays what the lists hand it (queue, membership rules), shows
 * it in its notification, retries a dropped stream and keeps the last queue for the next open.
 */
@RunWith(RobolectricTestRunner.class)
public class SvaraMediaServiceTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    private static Bundle locks(ActivityController<MainActivity> app) {
        return app.get().getMediaControllerCompat().getPlaybackState().getExtras();
    }

    /** P1: a radio list plays with the stream's title, and steps through its queue. */
    @Test
    public void radioListPlaysWithItsStreamTitleThenNextAndPrevious() throws Exception {
        // analytics is one per process: an earlier test's keeps that test's store
        Countly.sharedInstance().halt();
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        TextView mini = app.get().findViewById(R.id.tvTitleMiniPlayer);
        // the stream's ICY title replaces "name - city" in the mini player
        AppRobot.waitUntilTimed(() -> !mini.getText().toString().startsWith("Mari FM"));

        app.get().findViewById(R.id.miniPlayer).performClick();
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.btnNext) != null);
        app.get().findViewById(R.id.btnNext).performClick();
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)));
        assertTrue(locks(app).getBoolean(SvaraMediaPlayer.NEXT_LOCK));
        app.get().findViewById(R.id.btnPrev).performClick();
        AppRobot.waitUntilTimed(() -> "Mari FM".equals(AppRobot.playing(app)));

        // each skip was reported, and only reports count under the playback event's name (the
        // analytics queue keeps them, sent or not, in its store)
        String queued = URLDecoder.decode(String.valueOf(app.get().getSharedPreferences("COUNTLY_STORE", 0).getAll().values()), "UTF-8");
        int reports = 0;
        for (String event : queued.split("\\{\"key\":\"")) {
            if (event.startsWith("coba_apa_ya\"")) {
                assertTrue(event, event.contains("\"status\""));
                reports++;
            }
        }
        assertTrue(reports >= 2);
    }

    /** P1: a free member's song comes as a mix (after an ad), with shuffle, skip back and seek locked. */
    @Test
    public void guestSongIsPlayedAsAMixWithLockedControls() {
        ActivityController<MainActivity> app = PlayerRobot.playFromRadioPage(PlayerRobot.launch(), "Sunny Road");
        assertEquals("MixMusic", locks(app).getString(SvaraMediaPlayer.SOURCE_CONTENT_TYPE));
        assertTrue(locks(app).getBoolean(SvaraMediaPlayer.SHUFFLE_LOCK));
        assertTrue(locks(app).getBoolean(SvaraMediaPlayer.PREV_LOCK));
        assertTrue(locks(app).getBoolean(SvaraMediaPlayer.SHOW_FREE_NOTIF));
        assertEquals(1, app.get().getQueue().size());
    }

    /** P1: a premium member plays the tapped list in order, shuffles it and repeats it, unlocked. */
    @Test
    public void premiumMemberPlaysTheListAndShufflesAndRepeatsIt() {
        StandInData.membership("u1", "premium");
        ActivityController<MainActivity> app = PlayerRobot.launch();
        AppRobot.signInFromDrawer(app, "ana", "ana-pass");
        PlayerRobot.playFromRadioPage(app, "Tide");
        assertFalse(locks(app).getBoolean(SvaraMediaPlayer.SHUFFLE_LOCK));
        assertFalse(locks(app).getBoolean(SvaraMediaPlayer.PREV_LOCK));

        app.get().findViewById(R.id.miniPlayer).performClick();
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.btnShuffle) != null);
        app.get().findViewById(R.id.btnShuffle).performClick();
        AppRobot.waitUntilTimed(() -> locks(app).getBoolean(SvaraMediaPlayer.SHUFFLE));
        assertEquals("m2", app.get().getQueue().get(0).getId());
        app.get().findViewById(R.id.btnRepeat).performClick();
        AppRobot.waitUntilTimed(() -> locks(app).getInt(SvaraMediaPlayer.REPEAT) == com.google.android.exoplayer2.Player.REPEAT_MODE_ALL);
        app.get().findViewById(R.id.btnNext).performClick();
        AppRobot.waitUntilTimed(() -> AppRobot.playing(app) != null && !"Tide".equals(AppRobot.playing(app)));
    }

    /** A song listed twice keeps both places: the later one is still a place in the queue. */
    @Test
    public void songListedTwiceKeepsItsLaterPlaceInTheQueue() {
        SvaraQueueManager queue = new SvaraQueueManager(new SvaraQueueManager.SvaraQueueListener() {
            @Override public void onDataChange() { }
            @Override public void onCoverLoaded() { }
            @Override public void onDurationChange(long duration) { }
        });
        Gson gson = new Gson();
        queue.addMusic(Arrays.<PlayableModel>asList(gson.fromJson("{\"id\":\"m1\"}", Music.class),
                gson.fromJson("{\"id\":\"m2\"}", Music.class), gson.fromJson("{\"id\":\"m1\"}", Music.class)));
        assertEquals("m1", queue.getMusic(2).getId());
    }

    /** P1: a member's own upload plays from the Uploads tab of their profile (after the ad their package gets). */
    @Test
    public void memberPlaysAnUploadFromTheirProfile() {
        ActivityController<MainActivity> app = PlayerRobot.launch();
        AppRobot.signInFromDrawer(app, "budi", "budi-pass");
        app.get().findViewById(R.id.imgCover).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment);
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        PlayerRobot.tapInPage(app, "Home demo");
        AppRobot.waitUntilTimed(() -> "Home demo".equals(AppRobot.playing(app)));
        assertEquals(6, app.get().getPlayingType());
    }

    /** P4: the notification shows what plays, and its next button (through the media button receiver) skips. */
    @Test
    public void notificationShowsThePlayingRadioAndItsNextButtonSkips() throws Exception {
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppRobot.waitUntilTimed(() -> shadowOf(manager).getNotification(SvaraNotificationManager.NOTIFICATION_ID) != null);
        Notification notification = shadowOf(manager).getNotification(SvaraNotificationManager.NOTIFICATION_ID);
        assertEquals("Mari FM", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // first in the queue: play/pause, next and stop
        assertEquals(3, notification.actions.length);
        notification.actions[1].actionIntent.send();
        AppRobot.waitUntilTimed(() -> {
            HostMediaSessions.deliverStartedServices();
            return "Kota Jazz".equals(AppRobot.playing(app));
        });

        // a tap on it brings the (single-top) app back with the full player
        app.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.main_player) instanceof PlayerFragment);
    }

    /** P6: a dropped stream is tried again until it is back; a stream that can't start is reported. */
    @Test
    public void droppedStreamIsRetriedAndAFailedStartIsReported() throws Exception {
        // on Wi-Fi (the host's default network is a 2G one, where the player doesn't retry)
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        app.get().getMediaControllerCompat().getTransportControls().skipToNext();
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)));

        BackendStandIn.stop();
        try {
            AppRobot.waitUntilTimed(() -> AppRobot.playing(app) == null);
            AppRobot.runFor(5000);
            BackendStandIn.start();
            AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)));

            BackendStandIn.stop();
            app.get().getMediaControllerCompat().getTransportControls().skipToPrevious();
            AppRobot.waitUntilTimed(() -> app.get().getString(R.string.failed_connect_server).equals(MiniPlayerActivityTest.snackbar(app)));
        } finally {
            BackendStandIn.start();
        }
    }

    /** P8: the last queue and position come back on the next open, ready to play. */
    @Test
    public void lastQueueComesBackOnTheNextOpen() {
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        app.get().getMediaControllerCompat().getTransportControls().skipToNext();
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)));
        app.pause().stop().destroy();

        ActivityController<MainActivity> next = AppRobot.launch();
        TextView mini = next.get().findViewById(R.id.tvTitleMiniPlayer);
        AppRobot.waitUntilTimed(() -> mini.getText().toString().equals("Kota Jazz - Hill Town"));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, next.get().getMediaControllerCompat().getPlaybackState().getState());
        assertEquals(2, next.get().getQueue().size());
        next.get().findViewById(R.id.btnPlayMiniPlayer).performClick();
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(next)));
    }
}
