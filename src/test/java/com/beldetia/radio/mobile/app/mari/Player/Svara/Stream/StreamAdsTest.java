package com.beldetia.radio.mobile.app.mari.Player.Svara.Stream;

import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.PlayerRobot;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * P5: audio ads before and between content for members without premium, and the ad breaks of a
 * radio's stream (announced on the airtime socket, started by the stream's title).
 */
@RunWith(RobolectricTestRunner.class)
public class StreamAdsTest {

    private static boolean locked(ActivityController<MainActivity> app) {
        return app.get().getMediaControllerCompat().getPlaybackState().getExtras().getBoolean(SvaraMediaPlayer.NEXT_LOCK);
    }

    /** A guest's radio show comes after an ad (skip locked), and the next show after another. */
    @Test
    public void contentComesAfterAnAdAndTheNextAfterAnother() {
        ActivityController<MainActivity> app = PlayerRobot.openRadioFromHome(PlayerRobot.launch());
        PlayerRobot.tapInPage(app, "Morning Drive: best of April");
        AppRobot.waitUntilTimed(() -> "Harbor Bank".equals(AppRobot.playing(app)));
        assertTrue(locked(app));
        AppRobot.waitUntilTimed(() -> "Morning Drive: best of April".equals(AppRobot.playing(app)));

        app.get().getMediaControllerCompat().getTransportControls().skipToNext();
        AppRobot.waitUntilTimed(() -> "Harbor Bank".equals(AppRobot.playing(app)));
        AppRobot.waitUntilTimed(() -> "Interview with Nova".equals(AppRobot.playing(app)));
    }

    /** Without the ad zone (a failed ad load) the content plays at once. */
    @Test
    public void contentPlaysWhenTheAdsCantBeLoaded() {
        StandInData.edit("app", null, app -> app.addProperty("audioZone", "gone"));
        try {
            ActivityController<MainActivity> app = PlayerRobot.openRadioFromHome(PlayerRobot.launch());
            PlayerRobot.tapInPage(app, "Morning Drive: best of April");
            AppRobot.waitUntilTimed(() -> AppRobot.playing(app) != null);
            assertTrue(AppRobot.playing(app), "Morning Drive: best of April".equals(AppRobot.playing(app)));
        } finally {
            StandInData.edit("app", null, app -> app.addProperty("audioZone", "z1"));
        }
    }

    /** A radio's ad break: the zone's ad for the break is shown while it plays over the faded stream. */
    @Test
    public void radioAdBreakPlaysTheZonesAdForIt() {
        // Kota Jazz airs its break after two short titles
        StandInData.edit("radios", "r2", radio -> radio.getAsJsonObject("onAir").addProperty("seconds", 2));
        try {
            ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
            app.get().getMediaControllerCompat().getTransportControls().skipToNext();
            AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)));
            TextView title = app.get().findViewById(R.id.tvTitleMiniPlayer);
            AppRobot.waitUntilTimed(() -> "Jazz Fest".equals(title.getText().toString()));
            AppRobot.waitUntilTimed(() -> !"Jazz Fest".equals(title.getText().toString()));
            assertTrue("Kota Jazz".equals(AppRobot.playing(app)));
        } finally {
            StandInData.edit("radios", "r2", radio -> radio.getAsJsonObject("onAir").addProperty("seconds", 30));
        }
    }
}
