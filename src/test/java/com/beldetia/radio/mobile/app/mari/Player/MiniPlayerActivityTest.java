/*
 * Drives the mini player bar at the foot of MainActivity through PlayerRobot and AppRobot. One
 * test plays a radio, stops and restarts it with the same button, opens its options dialog, and
 * then opens the full player in main_player. The other plays a song as a free member, taps 80 %
 * along the seek bar and expects a snackbar while playback keeps its place. waitUntilTimed is used
 * wherever the player must advance on the looper's clock, and waitUntil wherever only posted work
 * has to run.
 */
package com.beldetia.radio.mobile.app.mari.Player;

import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.fragment.PlayerFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * P2: the mini player bar under every page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerActivityTest {

    /** Title, stop and play again (a radio stops rather than pauses), its options, then the full player. */
    @Test
    public void miniPlayerShowsTheRadioStopsAndPlaysItAndOpensThePlayer() {
        // isShown needs the bar and all its ancestors to be visible, not just the bar itself.
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        assertTrue(app.get().findViewById(R.id.miniPlayer).isShown());
        TextView title = app.get().findViewById(R.id.tvTitleMiniPlayer);
        assertTrue(title.getText().toString(), title.getText().length() > 0);

        app.get().findViewById(R.id.btnPlayMiniPlayer).performClick();
        // The session state only changes once the player has run on the looper's clock, which is
        // why this waits with waitUntilTimed.
        AppRobot.waitUntilTimed(() -> app.get().getMediaControllerCompat().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        assertTrue(app.get().findViewById(R.id.miniPlayer).isShown());
        app.get().findViewById(R.id.btnPlayMiniPlayer).performClick();
        // playing() yields a title only in state playing, so this one wait covers both the restart
        // and the station's title.
        AppRobot.waitUntilTimed(() -> "Mari FM".equals(AppRobot.playing(app)));

        app.get().findViewById(R.id.btnMoreMiniPlayer).performClick();
        // dialogFragment returns the last fragment whose dialog exists; it is dismissed before the
        // bar is tapped again.
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog);
        AppRobot.dialogFragment(app).dismiss();

        app.get().findViewById(R.id.miniPlayer).performClick();
        // The full player goes into main_player, not main_frame.
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.main_player) instanceof PlayerFragment);
    }

    /** A free member's song can't be moved on the seek bar: a message says why, and it plays on. */
    @Test
    public void freeMemberCannotSeekASong() {
        ActivityController<MainActivity> app = PlayerRobot.playFromRadioPage(PlayerRobot.launch(), "Sunny Road");
        SeekBar seekBar = app.get().findViewById(R.id.seekBarMiniPlayer);
        // A max above 20 000 means the song's length has loaded; 80 % of it is then more than 16
        // 000, well past the bound checked at the end.
        AppRobot.waitUntilTimed(() -> seekBar.getMax() > 20_000);

        long now = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() * 0.8f, y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRobot.waitUntil(() -> app.get().getString(R.string.on_free_member).equals(snackbar(app)));
        // it plays on from where it was, not from 80 %
        AppRobot.runFor(1000);
        // After one second of the looper's clock, progress under 10 000 rules out a jump to 80 %
        // (over 16 000). The progress is the failure message.
        assertTrue(String.valueOf(seekBar.getProgress()), seekBar.getProgress() < 10_000);
    }

    /**
     * Reads the design library's snackbar text view by its id; null while no snackbar is in the
     * activity's view tree.
     */
    public static String snackbar(ActivityController<MainActivity> app) {
        TextView text = app.get().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
