/*
 * Robolectric tests of the share sheet reached from a song row's action dialog in the feed. A
 * member posts once to the feed, shares the link to other apps and then deletes the post, and a
 * guest's feed post is refused. openShareSheet opens the dialog, picks Post to timeline and
 * returns the sheet's view once its options show.
 */
package com.beldetia.radio.mobile.app.mari.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * C5: the share sheet of a feed row's "Post to timeline": post once to the feed, then to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    @Test
    public void memberPostsOnceToTheFeedThenSharesTheLink() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View sheet = openShareSheet(app);
        ((EditText) sheet.findViewById(R.id.et_caption)).setText("Loving it");
        AppRobot.tapText(sheet, "Feed", 0);
        // After a post the done button reads Done and the Feed option is gone, so the feed can be
        // posted to only once.
        AppRobot.waitUntil(() -> "Done".contentEquals(((TextView) sheet.findViewById(R.id.btn_share_done)).getText()));
        assertFalse(AppRobot.visibleTexts(sheet).contains("Feed"));

        AppRobot.tapText(sheet, "More", 0);
        // More starts a chooser whose wrapped send intent carries the caption, a line break, then
        // the song name and a feed sharing link.
        Intent chooser = shadowOf(app.get()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Loving it\n") && text.contains("City Lights") && text.contains("/sharing/feed/f"));

        sheet.findViewById(R.id.btn_share_done).performClick();
        // Recreating reloads the feed, whose first row is the new post.
        app.recreate();
        View row = SocialFragmentTest.openFeed(app).getChildAt(0);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(row).contains("Loving it"));
        row.findViewById(R.id.img_more).performClick();
        AppRobot.dialogAction(app, "Delete post");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRobot.waitUntil(() -> "Post deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestPostToTheFeedFails() {
        ActivityController<MainActivity> app = AppRobot.launch();
        openShareSheet(app);
        // the sheet comes back with the screen, as after a rotation
        app.recreate();
        // The rebuilt screen must again be the sheet, showing the song.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ShareFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("City Lights"));
        View sheet = AppRobot.main(app).getView();
        AppRobot.tapText(sheet, "Feed", 0);
        // As a guest the feed post fails with a toast, and the button still reads Discard.
        AppRobot.waitUntil(() -> "Failed to post feed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Discard", ((TextView) sheet.findViewById(R.id.btn_share_done)).getText().toString());
    }

    /** Opens "Post to timeline" from the "more" dialog of the song row. */
    private static View openShareSheet(ActivityController<MainActivity> app) {
        SocialFragmentTest.feedRow(app, "City Lights").findViewById(R.id.img_more).performClick();
        // Waiting for the ActionDialog makes sure its entries exist before one is chosen.
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog);
        AppRobot.dialogAction(app, "Post to timeline");
        // More must show as well, so the sheet's options are laid out before the view is returned.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ShareFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("More"));
        return AppRobot.main(app).getView();
    }
}
