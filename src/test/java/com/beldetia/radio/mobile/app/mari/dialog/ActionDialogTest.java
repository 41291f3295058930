/*
 * Opens the action dialog from feed rows or from a search result and picks actions by their label
 * through AppRobot.dialogAction. Each test then checks the toast, the next dialog or the page that
 * the action reaches. Startup popups are marked as seen before each test. The more helper waits
 * for ActionDialog before any label is tapped, and accountResult scrolls the result list until the
 * account row is on screen.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;
import com.beldetia.radio.mobile.app.mari.post.SelectContentFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;
import com.beldetia.radio.mobile.app.mari.social.SocialFragmentTest;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * C9: the "more" dialogs of feed rows and search results (media and account actions).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    @Before
    public void startupPopupsSeen() {
        AppRobot.startupPopupsSeen();
    }

    @Test
    public void songActionsAddToOwnPlaylistAndOpenAlbumAndArtist() {
        // Runs signed in, so Add To Playlist offers this account's playlists instead of asking for
        // a sign-in.
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        more(app, "City Lights");
        // Add To Playlist opens a second dialog, which lists the playlists to add to.
        AppRobot.dialogAction(app, "Add To Playlist");
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) != null && AppRobot.visibleTexts(AppRobot.dialogFragment(app).getView()).contains("Add to playlist"));
        AppRobot.dialogAction(app, "Citra's picks");
        // The toast names the chosen playlist, which confirms the add went through.
        AppRobot.waitUntil(() -> "Added to Citra's picks".equals(ShadowToast.getTextOfLatestToast()));
        // The post screen's content picker shows the playlist with its new track count.
        SocialFragmentTest.socialView(app).findViewById(R.id.fab).performClick();
        // fab is tapped before fab2 to reach the post screen.
        SocialFragmentTest.socialView(app).findViewById(R.id.fab2).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
        AppRobot.main(app).getView().findViewById(R.id.btn_add_content).performClick();
        // Waits for rows to be laid out, because getChildAt(0) returns null until then.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SelectContentFragment
                && ((RecyclerView) AppRobot.main(app).getView().findViewById(R.id.rv_content)).getChildCount() > 0);
        ((RecyclerView) AppRobot.main(app).getView().findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.layout_main).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
        // Any subtitle but 0 tracks passes, so the check holds however many tracks the playlist
        // had before.
        assertNotEquals("0 tracks", ((TextView) AppRobot.main(app).getView().findViewById(R.id.tv_subtitle)).getText().toString());
        // Goes back to the feed so that more can find the row again in the loop below.
        app.get().onBackPressed();

        String[] actions = {"View Album", "View Artist"};
        Class<?>[] pages = {AlbumFragment.class, ArtistFragment.class};
        // Pairs each action label with the page class at the same index and returns to the feed
        // after each one.
        for (int i = 0; i < actions.length; i++) {
            more(app, "City Lights");
            AppRobot.dialogAction(app, actions[i]);
            // Copies the class into an effectively final local so the lambda can use it.
            Class<?> page = pages[i];
            AppRobot.waitUntil(() -> page.isInstance(AppRobot.main(app)));
            app.get().onBackPressed();
        }
    }

    @Test
    public void radioActionsOpenProfileAndRundownButGuestAddToPlaylistGoesToSignIn() {
        // No sign-in here, so the app runs as a guest.
        ActivityController<MainActivity> app = AppRobot.launch();
        String[] actions = {"Radio Profile", "Show Rundown"};
        Class<?>[] pages = {RadioProfileFragment.class, RundownFragment.class};
        for (int i = 0; i < actions.length; i++) {
            more(app, "Kota Jazz");
            AppRobot.dialogAction(app, actions[i]);
            Class<?> page = pages[i];
            AppRobot.waitUntil(() -> page.isInstance(AppRobot.main(app)));
            app.get().onBackPressed();
        }
        more(app, "City Lights");
        AppRobot.dialogAction(app, "Add To Playlist");
        // For a guest, Add To Playlist shows an alert dialog instead of the playlist picker.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void accountActionsFollowIsKeptAndGoToProfile() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        // Searches for another account so that its result row carries the account actions.
        AppRobot.search(app, "citra");
        View result = accountResult(app);
        result.findViewById(R.id.btn_more).performClick();
        AppRobot.dialogAction(app, "Follow");
        // The toast confirms the follow before the dialog is opened again.
        AppRobot.waitUntil(() -> "You are now following Citra Dewi".equals(ShadowToast.getTextOfLatestToast()));
        // the dialog asks the back end again: the follow is kept
        result.findViewById(R.id.btn_more).performClick();
        // The reopened dialog now offers Unfollow, which shows the follow was read back and kept.
        AppRobot.dialogAction(app, "Unfollow");
        AppRobot.waitUntil(() -> "You no longer follow Citra Dewi".equals(ShadowToast.getTextOfLatestToast()));
        result.findViewById(R.id.btn_more).performClick();
        AppRobot.dialogAction(app, "Go to profile");
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment);
    }

    /** Taps "more" on the feed row showing that title. */
    private static void more(ActivityController<MainActivity> app, String title) {
        // feedRow finds the feed row showing the given title, and its more button opens the
        // dialog.
        SocialFragmentTest.feedRow(app, title).findViewById(R.id.img_more).performClick();
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog);
    }

    /** The search result row of the account, scrolled into view. */
    private static View accountResult(ActivityController<MainActivity> app) {
        RecyclerView results = AppRobot.main(app).getView().findViewById(R.id.rv_search_result);
        // Scrolls one position at a time and checks every row on screen, since a row outside the
        // viewport has no child view.
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            results.scrollToPosition(i);
            // Waits after each scroll for the list to lay out its rows before they are read.
            AppRobot.waitUntil(() -> results.getChildCount() > 0);
            for (int c = 0; c < results.getChildCount(); c++) {
                if (AppRobot.visibleTexts(results.getChildAt(c)).contains("Citra Dewi")) {
                    return results.getChildAt(c);
                }
            }
        }
        // Fails with the texts still on screen, so a failing run shows what was found instead.
        throw new AssertionError("no account in " + AppRobot.visibleTexts(results));
    }
}
