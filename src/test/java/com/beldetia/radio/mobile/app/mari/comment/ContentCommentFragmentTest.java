/*
 * Signs in, plays a song from the feed, and reaches its comments through the mini player and then
 * the full player, each time by calling openComments. The comment is posted first. The screen is
 * then left and reopened, so the edit and the delete run against a list loaded again rather than
 * the row just posted. After the delete, a fresh open checks that the comment stays gone.
 */
package com.beldetia.radio.mobile.app.mari.comment;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.social.SocialFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C6: comments on the song playing, from the full player: post, edit and delete one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCommentFragmentTest {

    @Test
    public void listenerPostsEditsAndDeletesACommentOnTheSongPlaying() {
        // Signs in before launch so the app starts with the user session that posting needs.
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        SocialFragmentTest.feedRow(app, "City Lights").findViewById(R.id.img_cover_art).performClick();
        // Comments belong to the song playing, so nothing goes on until the tapped song is the one
        // playing.
        AppRobot.waitUntilTimed(() -> "City Lights".equals(AppRobot.playing(app)));
        View comments = openComments(app);

        comments.findViewById(R.id.img_new_comment).performClick();
        // Tapping send with an empty box posts nothing and shows only this toast.
        assertEquals("Please enter your comment first.", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.edit_new_comment)).setText("Great tune");
        comments.findViewById(R.id.img_new_comment).performClick();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(comments).contains("Great tune"));

        // Leaves and reopens the comment screen so the list is fetched anew before the edit.
        app.get().onBackPressed();
        View reloaded = openComments(app);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(reloaded).contains("Great tune"));
        // Tapping the comment's text opens the edit box and buttons that the next lines use.
        AppRobot.tapText(reloaded, "Great tune", 0);
        ((EditText) reloaded.findViewById(R.id.edit_comment)).setText("Great tune, again");
        reloaded.findViewById(R.id.img_edit_comment).performClick();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(reloaded).contains("Great tune, again"));
        // the edit holds when the row is bound again
        ((RecyclerView) reloaded.findViewById(R.id.rv_content)).getAdapter().notifyDataSetChanged();
        // Gives the rebind time to run, because the check after it is a single assert and not a
        // wait.
        AppRobot.settle(300);
        assertTrue(AppRobot.visibleTexts(reloaded).contains("Great tune, again"));

        AppRobot.tapText(reloaded, "Great tune, again", 0);
        reloaded.findViewById(R.id.img_delete_comment).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs contains on the joined text of the list, so it matches substrings and also catches
        // the edited text.
        AppRobot.waitUntil(() -> !AppRobot.visibleTexts(reloaded).toString().contains("Great tune"));
        app.get().onBackPressed();
        // A new open of the comment screen confirms that the delete held on reload.
        assertFalse(AppRobot.visibleTexts(openComments(app)).toString().contains("Great tune"));
    }

    /** Opens the full player from the mini player and taps its comment button. */
    private static View openComments(ActivityController<MainActivity> app) {
        app.get().findViewById(R.id.miniPlayer).performClick();
        // Checks for null first, since the button only exists once the full player is on screen.
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.btnComment) != null && app.get().findViewById(R.id.btnComment).isShown());
        app.get().findViewById(R.id.btnComment).performClick();
        AppRobot.waitUntilTimed(() -> AppRobot.main(app) instanceof ContentCommentFragment && AppRobot.main(app).getView() != null);
        // The final check after the delete reads texts right after this returns, without a wait of
        // its own.
        AppRobot.settle(300);
        return AppRobot.main(app).getView();
    }
}
