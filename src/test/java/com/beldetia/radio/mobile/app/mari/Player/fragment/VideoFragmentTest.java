package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.PlayerRobot;
import com.beldetia.radio.mobile.app.mari.Player.Gui.ChatRestrictionNotifFragment;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Video.VideoPlayer;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.dialog.ChatDialog;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P10: a radio's live video with its live chat, from the radio player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * The video and its chat go on past a screen (an earlier test's too, as its process would be
     * gone); a test's video ends with it, and the radios lose theirs.
     */
    @Before
    @After
    public void endVideo() {
        if (VideoPlayer.isVideoAvailable()) VideoPlayer.getInstance(null, null).stop();
        LiveChat.destroy();
        for (String radio : new String[]{"r1", "r2"}) {
            StandInData.edit("radios", radio, r -> r.getAsJsonObject("app").addProperty("livevideo", ""));
        }
    }

    private static void liveVideo(String radio) {
        StandInData.edit("radios", radio, r -> r.getAsJsonObject("app").addProperty("livevideo", "http://127.0.0.1:18080/stream/" + radio));
    }

    /** The player's video button; the video panel once it shows. */
    private static View openVideo(View player) {
        AppRobot.waitUntilTimed(() -> player.findViewById(R.id.btnVideo).isShown());
        player.findViewById(R.id.btnVideo).performClick();
        AppRobot.waitUntilTimed(() -> player.findViewById(R.id.rvChat) != null && VideoPlayer.isVideoAvailable());
        return player.findViewById(R.id.queueContainer);
    }

    /** A radio editor watches the video instead of the audio, chats, pins and deletes a message, and goes full screen and back. */
    @Test
    public void editorWatchesTheVideoAndChatsPinsAndDeletes() {
        liveVideo("r1");
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        AppRobot.signInFromDrawer(app, "ana", "ana-pass");
        View video = openVideo(PlayerRobot.openPlayer(app));
        AppRobot.waitUntilTimed(() -> AppRobot.playing(app) == null && VideoPlayer.getInstance(null, null).isPlaying());
        AppRobot.waitUntilTimed(() -> AppRobot.visibleTexts(video).contains("Morning @budi, coffee ready?"));

        ((EditText) video.findViewById(R.id.etChat)).setText("Live from the studio");
        video.findViewById(R.id.btnSend).performClick();
        AppRobot.waitUntilTimed(() -> AppRobot.visibleTexts(video).contains("Live from the studio"));

        chatAction(app, video, "Live from the studio", 0);
        AppRobot.waitUntilTimed(() -> video.findViewById(R.id.tvPinnedChat).isShown()
                && ((TextView) video.findViewById(R.id.tvPinnedChat)).getText().toString().endsWith("Live from the studio"));
        chatAction(app, video, "Live from the studio", 1);
        AppRobot.waitUntilTimed(() -> !AppRobot.visibleTexts(video).contains("Live from the studio")
                && !video.findViewById(R.id.tvPinnedChat).isShown());

        video.findViewById(R.id.btnFullScreen).performClick();
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer) instanceof VideoFullScreenFragment);
        app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer).getView().findViewById(R.id.btnFullScreen).performClick();
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer) instanceof VideoFragment);
        assertTrue(VideoPlayer.getInstance(null, null).isPlaying());

        // back: the video goes on in the mini player, whose tap brings it back
        app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer).getView().findViewById(R.id.btnBack).performClick();
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.videoViewMini).isShown());
        app.get().findViewById(R.id.videoOverly).performClick();
        AppRobot.waitUntilTimed(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer) instanceof VideoFragment
                && app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer).getView() != null);
        app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer).getView().findViewById(R.id.btnClose).performClick();
        AppRobot.waitUntil(() -> !VideoPlayer.isVideoAvailable());
    }

    /** Long-presses the chat row holding text and picks the editor's action (0 pin, 1 delete). */
    private static void chatAction(ActivityController<MainActivity> app, View video, String text, int action) {
        // the editor's role comes from the back end when the video opens; until then a long-press does nothing
        AppRobot.waitUntil(() -> {
            if (chatDialog(app) == null) rowOf(video.findViewById(R.id.rvChat), text).performLongClick();
            return chatDialog(app) != null;
        });
        shadowOf(chatDialog(app).getListView()).performItemClick(action);
    }

    private static AlertDialog chatDialog(ActivityController<MainActivity> app) {
        for (android.support.v4.app.Fragment f : app.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatDialog && ((ChatDialog) f).getDialog() != null && ((ChatDialog) f).getDialog().isShowing()) {
                return (AlertDialog) ((ChatDialog) f).getDialog();
            }
        }
        return null;
    }

    private static View rowOf(View list, String text) {
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) list).getChildAt(i);
            if (AppRobot.visibleTexts(row).contains(text)) return row.findViewById(R.id.containerChat);
        }
        throw new AssertionError("no row " + text);
    }

    /** A guest reads the chat without a send box; a radio that keeps its chat to its own app says so over the video. */
    @Test
    public void guestOnlyReadsTheChatAndAnAppOnlyRadioShowsItsNotice() {
        liveVideo("r1");
        liveVideo("r2");
        ActivityController<MainActivity> app = PlayerRobot.playRadio(PlayerRobot.launch());
        View player = PlayerRobot.openPlayer(app);
        View video = openVideo(player);
        AppRobot.waitUntilTimed(() -> AppRobot.visibleTexts(video).contains("Morning @budi, coffee ready?"));
        assertFalse(video.findViewById(R.id.frameChatBox).isShown());
        video.findViewById(R.id.btnClose).performClick();
        AppRobot.waitUntil(() -> !VideoPlayer.isVideoAvailable());

        player.findViewById(R.id.btnNext).performClick();
        // Kota Jazz's own answer (its chat kept to its app) has bound its video button
        AppRobot.waitUntilTimed(() -> "Kota Jazz".equals(AppRobot.playing(app)) && !player.findViewById(R.id.btnChat).isShown());
        View restricted = openVideo(player);
        AppRobot.waitUntilTimed(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.notifyRestriction) instanceof ChatRestrictionNotifFragment
                && AppRobot.visibleTexts(restricted.findViewById(R.id.notifyRestriction)).size() > 0);
        String notice = String.join(" ", AppRobot.visibleTexts(restricted.findViewById(R.id.notifyRestriction)));
        assertTrue(notice, notice.contains("Kota Jazz App"));
    }
}
