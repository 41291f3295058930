/*
 * Opens the full player's shows, rundown and queue panels and checks their contents against the
 * back end's data for the playing radio or list. The shows panel is shown in the player's frame,
 * while the rundown and the queue fill queueContainer, and the back button closes them. A tapped
 * queue row plays only for a premium member; a guest gets a message instead.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.PlayerRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * P9: the radio's shows and rundown, and the play queue, from the full player.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueFragmentTest {

    /**
     * Stops BackendStandIn after each test, as SvaraMediaServiceTest does.
     */
    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    /** The radio player's shows panel lists the radio's shows; its rundown lists the day's items, or none. */
    @Test
    public void radioShowsAndRundownComeFromTheRadio() {
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        View player = PlayerRobot.openPlayer(app);
        player.findViewById(R.id.btnShow).performClick();
        AppRobot.waitUntilTimed(() -> AppRobot.visibleTexts(player).containsAll(Arrays.asList("Morning Drive", "06:00 - 09:00", "Night Jazz")));

        View shows = player.findViewById(R.id.frame);
        // The rundown button is searched only inside the shows panel, and its list goes to
        // queueContainer, which stays open until back is pressed.
        shows.findViewById(R.id.btnRundown).performClick();
        View rundown = player.findViewById(R.id.queueContainer);
        AppRobot.waitUntilTimed(() -> AppRobot.visibleTexts(rundown).containsAll(Arrays.asList("Rundown", "07:00 - 07:10", "News at seven", "Traffic")));
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> !AppRobot.visibleTexts(rundown).contains("News at seven"));

        // Kota Jazz has no rundown
        shows.findViewById(R.id.btnNext).performClick();
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)));
        player.findViewById(R.id.btnRundown).performClick();
        // For a radio with no rundown, the container shows emptyState instead of a list.
        AppRobot.waitUntilTimed(() -> rundown.findViewById(R.id.emptyState) != null && rundown.findViewById(R.id.emptyState).isShown());
    }

    /** The queue shows what plays and the list; a tapped row plays, for a paid member. */
    @Test
    public void queueListsThePlayingListAndPlaysTheTappedRow() {
        // u1 is made premium before ana signs in, so the queue plays a tapped row.
        StandInData.membership("u1", "premium");
        ActivityController<MainActivity> app = PlayerRobot.launch();
        AppRobot.signInFromDrawer(app, "ana", "ana-pass");
        PlayerRobot.playFromRadioPage(app, "Sunny Road");
        View player = PlayerRobot.openPlayer(app);
        player.findViewById(R.id.btnQueue).performClick();
        View queue = player.findViewById(R.id.queueContainer);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(queue).containsAll(Arrays.asList("Sunny Road", "Tide", "City Lights")));
        // Tapping inside rvQueue keeps the tap off the same title elsewhere in the player.
        AppRobot.tapText(queue.findViewById(R.id.rvQueue), "City Lights", 0);
        AppRobot.waitUntilTimed(() -> "City Lights".equals(AppRobot.playing(app)));
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> queue.findViewById(R.id.rvQueue) == null);
    }

    /** A free member's queue doesn't play a tapped song: a message says why. */
    @Test
    public void freeMembersQueueDoesNotPlayATappedSong() {
        ActivityController<MainActivity> app = PlayerRobot.playFromRadioPage(PlayerRobot.launch(), "Sunny Road");
        View player = PlayerRobot.openPlayer(app);
        player.findViewById(R.id.btnQueue).performClick();
        View queue = player.findViewById(R.id.queueContainer);
        AppRobot.waitUntil(() -> queue.findViewById(R.id.rvQueue) != null && AppRobot.visibleTexts(queue.findViewById(R.id.rvQueue)).contains("Sunny Road"));
        // A guest's tap on a row, even the one already playing, only brings up the on_free_member
        // snackbar.
        AppRobot.tapText(queue.findViewById(R.id.rvQueue), "Sunny Road", 0);
        AppRobot.waitUntil(() -> app.get().getString(R.string.on_free_member).equals(
                com.beldetia.radio.mobile.app.mari.Player.MiniPlayerActivityTest.snackbar(app)));
    }
}
