/*
 * Checks the user profile page both for another user and for the signed-in owner.
 * openAnaFromPlaylist launches the app, signs in from the drawer when given a username, searches
 * for a playlist and opens its owner's profile, waiting until the handle and follower count show.
 * shows tests whether the current page displays all the given texts. The tests change follow state
 * and the owner's header, so the @After hook stops the back end and its next start seeds the data
 * afresh.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.dialog.DialogShowImage;
import com.beldetia.radio.mobile.app.mari.directMessage.DirectMessageFragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.playlist.PlaylistFragment;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * K7: the user profile: counts, follow, message, header picture, followers, the Timeline,
 * Playlists, Uploads and History tabs, and the owner's cover change.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @After
    public void reseedBackend() {
        // Stopping after every test discards the follows and cover changes a test made, since the
        // data is shared across the run.
        BackendStandIn.stop();
    }

    /** Opens Ana's profile from the owner row of her playlist Drive time. */
    private static ActivityController<MainActivity> openAnaFromPlaylist(String username, String password) {
        ActivityController<MainActivity> app = AppRobot.launch();
        // A null username leaves the app in guest state.
        if (username != null) AppRobot.signInFromDrawer(app, username, password);
        AppRobot.search(app, "Drive");
        AppRobot.tapText(AppRobot.main(app).getView(), "Drive time", 0);
        // Waits for the owner's name on the playlist page before tapping the owner row.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PlaylistFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("ana"));
        AppRobot.main(app).getView().findViewById(R.id.userContainer).performClick();
        // The profile counts as open only once the handle and a count of 2 followers show.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).containsAll(Arrays.asList("@ana", "2 followers")));
        return app;
    }

    private static boolean shows(ActivityController<MainActivity> app, String... texts) {
        return AppRobot.visibleTexts(AppRobot.main(app).getView()).containsAll(Arrays.asList(texts));
    }

    @Test
    public void anotherUsersProfileShowsTabsUnfollowsOpensFollowersMessageAndPicture() {
        ActivityController<MainActivity> app = openAnaFromPlaylist("budi", "budi-pass");
        View page = AppRobot.main(app).getView();
        ViewPager tabs = page.findViewById(R.id.view_pager);
        // Tab titles are read from the adapter in order, 0 to 3.
        assertEquals(Arrays.asList("Timeline", "Playlists", "Uploads", "History"), Arrays.asList(tabs.getAdapter().getPageTitle(0),
                tabs.getAdapter().getPageTitle(1), tabs.getAdapter().getPageTitle(2), tabs.getAdapter().getPageTitle(3)));
        // The signed-in viewer already follows this user, so unfollow is the button shown.
        AppRobot.waitUntil(() -> shows(app, "Ana Lima", "Host of Morning Drive", "1 following", "On repeat")
                && page.findViewById(R.id.btn_unfollow).getVisibility() == View.VISIBLE);
        tabs.setCurrentItem(1);
        AppRobot.waitUntil(() -> shows(app, "Drive time"));

        page.findViewById(R.id.btn_unfollow).performClick();
        // Unfollowing lowers the count from 2 to 1 and swaps the buttons.
        AppRobot.waitUntil(() -> page.findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE && shows(app, "1 followers"));
        page.findViewById(R.id.tv_follower).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof FollowingsFragment && shows(app, "Citra Dewi"));
        // The viewer who just unfollowed must no longer be listed among the followers.
        assertTrue(!shows(app, "Budi Santoso"));
        // following Citra from the list holds when her row is bound again
        RecyclerView followers = AppRobot.main(app).getView().findViewById(R.id.rv_content);
        followers.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        AppRobot.waitUntil(() -> followers.getChildAt(0).findViewById(R.id.btn_unfollow).isShown());
        // notifyDataSetChanged rebinds the rows, and settling lets the rebind finish before the
        // button is checked again.
        followers.getAdapter().notifyDataSetChanged();
        AppRobot.settle(300);
        assertTrue(followers.getChildAt(0).findViewById(R.id.btn_unfollow).isShown());
        app.get().onBackPressed();

        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment);
        AppRobot.main(app).getView().findViewById(R.id.img_header).performClick();
        // The header picture opens a DialogShowImage under the tag dialog, which is dismissed
        // before the message button is tapped.
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogShowImage);
        ((DialogShowImage) app.get().getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        AppRobot.main(app).getView().findViewById(R.id.btn_message).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof DirectMessageFragment);
    }

    @Test
    public void ownProfileShowsUploadsAndHistoryAndChangesTheCover() throws IOException {
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.signInFromDrawer(app, "budi", "budi-pass");
        app.get().findViewById(R.id.imgCover).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment && shows(app, "@budi", "Settings"));
        View page = AppRobot.main(app).getView();
        // On the owner's own profile the message button is gone.
        assertEquals(View.GONE, page.findViewById(R.id.btn_message).getVisibility());
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Waits for texts from the Uploads and History pages.
        AppRobot.waitUntil(() -> shows(app, "Home demo", "Voice memo", "No content yet"));

        // The host grants storage, and its picker answers with a picture file.
        String before = AuthenticationUtils.getCurrentAccount().getHeaderImage();
        // Storage is granted before the header is tapped.
        AppRobot.grantStorage();
        page.findViewById(R.id.img_header).performClick();
        AppRobot.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the alert's list was chosen just before, and pickPicture answers the picker
        // with a picture.
        AppRobot.pickPicture(app);
        // Success needs both the confirmation text somewhere in the window and a header image that
        // differs from the one read before.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(app.get().getWindow().getDecorView()).contains("Cover updated")
                && !AuthenticationUtils.getCurrentAccount().getHeaderImage().equals(before));
    }

    @Test
    public void guestFollowIsRefusedAndFollowStaysOffered() {
        ActivityController<MainActivity> app = openAnaFromPlaylist(null, null);
        View page = AppRobot.main(app).getView();
        // The guest sees follow offered before clicking it.
        AppRobot.waitUntil(() -> page.findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btn_follow).performClick();
        // The clock runs so that a late answer would show before the checks.
        AppRobot.runFor(1000);
        // A guest's follow changes nothing: follow stays, unfollow stays gone and the count stays
        // at 2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_unfollow).getVisibility());
        assertTrue(shows(app, "2 followers"));
    }
}
