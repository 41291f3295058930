package com.beldetia.radio.mobile.app.mari.Realm;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.PlayerRobot;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P11: songs kept offline in the Realm store, the app's local server, and the cached covers and
 * menu icons.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmInstanceTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    /**
     * A song kept from its options is marked in lists, served by the app's own server and played from
     * there without a network, until removed.
     */
    @Test
    public void songKeptOfflineIsMarkedAndServedLocallyUntilRemoved() throws Exception {
        // a premium member, whom no ad (that would need the network) comes before a song
        StandInData.membership("u2", "premium");
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = PlayerRobot.openRadioFromHome(PlayerRobot.launch());
        // the home tab's icon is cached
        AppRobot.waitUntil(() -> RealmMenu.getImageMenu(app.get(), "http://127.0.0.1:18080/media/img/menu-home.png") != null);
        PlayerRobot.tapInPage(app, "Sunny Road");
        AppRobot.waitUntilTimed(() -> "Sunny Road".equals(AppRobot.playing(app)));
        PlayableModel song = SvaraMediaPlayer.getInstance().getCurrentPlayable();
        AppRobot.waitUntilTimed(() -> RealmCoverImage.getImage(song.getCoverImage()) != null);

        option(app, "Download");
        NotificationManager notifications = (NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE);
        AppRobot.waitUntilTimed(() -> song.onOffline() && shadowOf(notifications).getNotification(900) == null);

        AppRobot.search(app, "Sunny");
        // the song's row is marked, the album's isn't
        assertEquals("VG", markers(AppRobot.main(app).getView(), new StringBuilder()).toString());

        // without a network the song's cover comes from the app's own server, as its audio would
        ConnectivityManager network = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(200, ((HttpURLConnection) new URL(song.getCoverImage()).openConnection()).getResponseCode());
        HttpURLConnection audio = (HttpURLConnection) new URL("http://127.0.0.1:8080/stream/" + song.getId()).openConnection();
        assertEquals(200, audio.getResponseCode());
        assertTrue(audio.getContentLength() > 100_000);
        // and with the back end gone too, the kept song plays from there
        BackendStandIn.stop();
        try {
            app.get().getMediaControllerCompat().getTransportControls().stop();
            AppRobot.waitUntilTimed(() -> AppRobot.playing(app) == null);
            app.get().getMediaControllerCompat().getTransportControls().play();
            AppRobot.waitUntilTimed(() -> "Sunny Road".equals(AppRobot.playing(app)));
        } finally {
            BackendStandIn.start();
        }

        option(app, "Remove Download");
        AppRobot.waitUntilTimed(() -> !song.onOffline());
        assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:8080/stream/" + song.getId()).openConnection()).getResponseCode());
    }

    /** Picks an option of the mini player's "more" dialog. */
    private static void option(ActivityController<MainActivity> app, String title) {
        app.get().findViewById(R.id.btnMoreMiniPlayer).performClick();
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) != null && AppRobot.visibleTexts(AppRobot.dialogFragment(app).getView()).contains(title));
        AppRobot.tapText(AppRobot.dialogFragment(app).getView(), title, 0);
    }

    /** V or G for each offline marker under view, shown or not. */
    private static StringBuilder markers(View view, StringBuilder marks) {
        if (view.getId() == R.id.img_offline) marks.append(view.getVisibility() == View.VISIBLE ? "V" : "G");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) markers(((ViewGroup) view).getChildAt(i), marks);
        }
        return marks;
    }
}
