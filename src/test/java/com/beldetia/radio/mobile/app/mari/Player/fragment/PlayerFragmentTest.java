/*
 * Drives the full player through PlayerRobot: each test launches the app, plays a radio or a song,
 * opens the player and works on the root view of its PlayerFragment. The views' state is read
 * inside wait conditions, so each poll sees the latest bind after a skip, a tap or a sign-in. Some
 * tests switch the player's presenter through static CustomProject fields and set them back in
 * finally. Static fields outlive a test in the same JVM, so a missed reset would change the player
 * for later tests.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.PlayerRobot;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.comment.ContentCommentFragment;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.dialog.SleepTimerPopup;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P3, P7: the full player with each presenter, and its sleep timer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    /**
     * Wait conditions call this, so the visible texts are read again on each poll rather than
     * fixed once.
     */
    private static List<String> texts(View view) {
        return AppRobot.visibleTexts(view);
    }

    /** P3: the radio player shows the radio, offers its chat as the radio allows, shares it and opens its page. */
    @Test
    public void radioPlayerShowsTheRadioSharesItAndOpensItsPage() {
        // playRadio only returns once Mari FM plays, so the player opens with a bound radio and
        // the next button has a queue to step through.
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        View player = PlayerRobot.openPlayer(app);
        AppRobot.waitUntil(() -> texts(player).containsAll(Arrays.asList("Mari FM", "Harbor City")));
        // The chat button must be seen shown for Mari FM first, so that the later wait for it
        // hidden proves it changed with the radio.
        AppRobot.waitUntilTimed(() -> player.findViewById(R.id.btnChat).isShown());

        player.findViewById(R.id.btnNext).performClick();
        // Both checks are needed: the session may report Kota Jazz before the player view rebinds,
        // and the share below must see the new radio.
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)) && texts(player).contains("Hill Town"));
        // Kota Jazz keeps its chat to its own app
        AppRobot.waitUntilTimed(() -> !player.findViewById(R.id.btnChat).isShown());

        player.findViewById(R.id.btnShare).performClick();
        // getNextStartedActivity takes the intent the share button started from the shadow
        // application's list of started activities.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // r2 is the id the radios data gives Kota Jazz, so the link names the playing radio and
        // not the first one.
        assertTrue(text, text.contains("Kota Jazz") && text.contains("/r2?"));

        player.findViewById(R.id.btnOption).performClick();
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog);
        // The dialog is dismissed so the tap on the name below reaches the player and not the
        // dialog.
        AppRobot.dialogFragment(app).dismiss();

        player.findViewById(R.id.tvName).performClick();
        // Opening the radio page removes the player fragment from main_player, and the page shown
        // is Kota Jazz's, the radio playing when the name was tapped.
        AppRobot.waitUntilTimed(() -> AppRobot.main(app) instanceof RadioProfileFragment
                && app.get().getSupportFragmentManager().findFragmentById(R.id.main_player) == null
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Kota Jazz"));
    }

    /** P3: the chat presenter keeps the radio's live chat under the player, and changes it with the radio. */
    @Test
    public void radioChatPlayerShowsTheChatOfThePlayingRadio() {
        CustomProject.playerRadio = CustomProject.PLAYER_RADIO_CHAT;
        try {
            ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
            View player = PlayerRobot.openPlayer(app);
            // This chat line belongs to Mari FM; once the player skips to Kota Jazz it must
            // disappear.
            AppRobot.waitUntilTimed(() -> texts(player).contains("Good morning Mari FM!"));
            player.findViewById(R.id.btnNext).performClick();
            AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)) && !texts(player).contains("Good morning Mari FM!"));
        } finally {
            CustomProject.playerRadio = CustomProject.PLAYER_RADIO_NEW;
        }
    }

    /** P3: the radio's chat, open in the player, is rebuilt with the screen (a rotation). */
    @Test
    public void openChatIsRebuiltWithTheScreen() {
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        View player = PlayerRobot.openPlayer(app);
        AppRobot.waitUntilTimed(() -> player.findViewById(R.id.btnChat).isShown());
        player.findViewById(R.id.btnChat).performClick();
        AppRobot.waitUntilTimed(() -> texts(player).contains("Good morning Mari FM!"));
        // recreate builds a new activity, so the check below looks up the fragment through
        // app.get() and not the old player view.
        app.recreate();
        AppRobot.settle(1000);
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(R.id.frame) instanceof LiveChatFragment);
    }

    /** P3: the content player shows the song, keeps its favourite at the back end and opens its comments. */
    @Test
    public void contentPlayerKeepsTheSongsFavouriteAndOpensItsComments() {
        ActivityController<MainActivity> app = PlayerRobot.launch();
        AppRobot.signInFromDrawer(app, "ana", "ana-pass");
        // ana signs in but gets no premium membership here; Tide is one of the items on Mari FM's
        // page.
        PlayerRobot.playFromRadioPage(app, "Tide");
        View player = PlayerRobot.openPlayer(app);
        AppRobot.waitUntil(() -> texts(player).containsAll(Arrays.asList("Tide", "The Palms")));
        player.findViewById(R.id.btnFavorite).performClick();
        AppRobot.waitUntilTimed(() -> player.findViewById(R.id.btnFavorite).isSelected());

        // opened again, the player asks the back end
        player.findViewById(R.id.btnBack).performClick();
        // The player is opened again as a new view, so the favourite shown comes from a new load
        // and not from the earlier view's state.
        View again = PlayerRobot.openPlayer(app);
        AppRobot.waitUntilTimed(() -> again.findViewById(R.id.btnFavorite).isSelected());
        again.findViewById(R.id.btnFavorite).performClick();
        AppRobot.waitUntilTimed(() -> !again.findViewById(R.id.btnFavorite).isSelected());

        again.findViewById(R.id.btnComment).performClick();
        AppRobot.waitUntilTimed(() -> AppRobot.main(app) instanceof ContentCommentFragment);
    }

    /** P3: the prominent content player gives a free member's song with the upsell, which can be turned off. */
    @Test
    public void prominentPlayerShowsAFreeMemberTheUpsellUntilTurnedOff() {
        CustomProject.playerContent = CustomProject.PLAYER_CONTENT_PROMINENT;
        try {
            // A guest plays Sunny Road, the kind of song the media session plays as a mix with its
            // previous control locked.
            ActivityController<MainActivity> app = PlayerRobot.playFromRadioPage(PlayerRobot.launch(), "Sunny Road");
            View player = PlayerRobot.openPlayer(app);
            AppRobot.waitUntilTimed(() -> player.findViewById(R.id.txt_msg) != null && player.findViewById(R.id.txt_msg).isShown());
            assertEquals(app.get().getString(R.string.free_popup_singgle), ((TextView) player.findViewById(R.id.txt_msg)).getText().toString());
            // The disabled previous button matches the locked skip back of a free member's mix.
            assertFalse(player.findViewById(R.id.btnPrev).isEnabled());
            player.findViewById(R.id.check_show_popup).performClick();
            player.findViewById(R.id.btn_close).performClick();
            // Closing the popup removes its view, so the wait expects no txt_msg at all rather
            // than a hidden one.
            AppRobot.waitUntil(() -> player.findViewById(R.id.txt_msg) == null);

            player.findViewById(R.id.btnBack).performClick();
            View again = PlayerRobot.openPlayer(app);
            // The pause gives the reopened player time to show the popup, so the null check can't
            // pass merely because it had not appeared yet.
            AppRobot.runFor(1000);
            assertTrue(again.findViewById(R.id.txt_msg) == null);
        } finally {
            CustomProject.playerContent = CustomProject.PLAYER_CONTENT;
        }
    }

    /** P7: the sleep timer counts down in the player and stops the radio when it runs out; it can be turned off. */
    @Test
    public void sleepTimerStopsThePlayerWhenItRunsOut() {
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        View player = PlayerRobot.openPlayer(app);
        TextView timer = player.findViewById(R.id.tvTimer);
        player.findViewById(R.id.btnTimer).performClick();
        // Row 0 sets fifteen minutes; the countdown may tick before it is read, so both 14: and
        // 15: are allowed.
        pickTimer(app, 0);
        AppRobot.waitUntilTimed(() -> timer.isShown() && timer.getText().length() > 0);
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("14:") || timer.getText().toString().startsWith("15:"));

        // Idling the main looper fifteen minutes moves its clock past the timer's end without
        // waiting in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        AppRobot.waitUntilTimed(() -> AppRobot.playing(app) == null && !timer.isShown());

        player.findViewById(R.id.btnPlayPause).performClick();
        AppRobot.waitUntilTimed(() -> "Mari FM".equals(AppRobot.playing(app)));
        player.findViewById(R.id.btnTimer).performClick();
        // Row 1 starts a new timer; row 6 then turns it off, so the timer hides while Mari FM
        // keeps playing.
        pickTimer(app, 1);
        AppRobot.waitUntilTimed(timer::isShown);
        player.findViewById(R.id.btnTimer).performClick();
        pickTimer(app, 6);
        AppRobot.waitUntilTimed(() -> !timer.isShown());
        assertEquals("Mari FM", AppRobot.playing(app));
    }

    /**
     * Waits for the sleep timer dialog and clicks a row of its list by index, in the order the
     * popup lists its choices.
     */
    private static void pickTimer(ActivityController<MainActivity> app, int row) {
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof SleepTimerPopup);
        AlertDialog dialog = (AlertDialog) AppRobot.dialogFragment(app).getDialog();
        shadowOf(dialog.getListView()).performItemClick(row);
    }
}
