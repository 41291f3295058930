/*
 * Drives the home page's Social tab in an app launched under Robolectric. It reads the feed as a
 * guest or a member, uses the floating create menu and the create dialog of the second presenter
 * variant, follows each row's links, and likes, unlikes and reposts. The static
 * CustomProject.pageSocial picks the variant before launch, and the @After hook puts it back
 * because a static value outlives a test. openFeed, feedRow and socialView are shared with other
 * test classes: socialView finds the live SocialFragment view among the home fragment's children,
 * openFeed selects the tab and waits for rows, and feedRow scrolls until a row shows the wanted
 * text.
 */
package com.beldetia.radio.mobile.app.mari.social;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.home.fragment.CommentFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.home.fragment.LikeFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1: the social feed tab in both presenter variants, with its create menu; C2: its row actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    /**
     * Runs after every test, including a failing one, so a variant set by one test never leaks
     * into the next.
     */
    @After
    public void presenterBack() {
        CustomProject.pageSocial = CustomProject.PAGE_SOCIAL_1;
    }

    @Test
    public void guestSeesPublicTimelineAndIsSentToSignInByTheCreateButton() {
        // Launched with no sign-in, the app is in guest state.
        ActivityController<MainActivity> app = AppRobot.launch();
        RecyclerView rv = openFeed(app);
        // Row 0 must carry both the author and the text of the expected entry.
        List<String> first = AppRobot.visibleTexts(rv.getChildAt(0));
        assertTrue(first.toString(), first.contains("Budi Santoso") && first.contains("Best jazz in town"));

        // For a guest the create button raises a sign-in alert instead of unfolding the menu, so
        // the second menu button stays invisible.
        socialView(app).findViewById(R.id.fab).performClick();
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(signIn != null && signIn.isShowing());
        assertEquals(View.INVISIBLE, socialView(app).findViewById(R.id.fab2).getVisibility());
    }

    @Test
    public void signedInMemberOpensPostFromTheFabMenu() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        openFeed(app);
        // The first click unfolds the menu, and only then is its second button clicked to open the
        // post form.
        socialView(app).findViewById(R.id.fab).performClick();
        socialView(app).findViewById(R.id.fab2).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
    }

    @Test
    public void fullFeedVariantOpensPostThroughTheCreateDialog() {
        // Set before launch so the launched app uses the second variant; the @After hook resets
        // it.
        CustomProject.pageSocial = CustomProject.PAGE_SOCIAL_2;
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        RecyclerView rv = openFeed(app);
        // In this variant the first row is awaited by its content, not only by the row count.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(rv.getChildAt(0)).contains("Budi Santoso"));
        socialView(app).findViewById(R.id.btn_create_post).performClick();
        // The create dialog is a DialogFragment added under the tag dialog, and it is looked up
        // only once it exists.
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) app.get().getSupportFragmentManager().findFragmentByTag("dialog");
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) dialog.getDialog()).getListView();
        // Item 1 of the dialog's list is the entry that opens the post form; 1 is passed both as
        // position and as id.
        items.performItemClick(items.getChildAt(1), 1, 1);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
    }

    @Test
    public void rowOpensOwnerLikesCommentsAndMoreDialogButSendsGuestLikeToSignIn() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // ids and pages are parallel arrays: the title opens the owner's profile, the like count
        // opens the likes page and the comment button opens the comments page.
        int[] ids = {R.id.tv_feed_title, R.id.tv_favorites, R.id.btn_comment};
        Class<?>[] pages = {UserProfileFragment.class, LikeFragment.class, CommentFragment.class};
        for (int i = 0; i < ids.length; i++) {
            // The feed is fetched again on each pass, since back navigation returns to the home
            // page and the row from the last pass may not be the one shown.
            openFeed(app).getChildAt(0).findViewById(ids[i]).performClick();
            Class<?> page = pages[i];
            // The class is copied to a local first because a lambda can capture only an
            // effectively final variable, not the loop index i.
            AppRobot.waitUntil(() -> page.isInstance(AppRobot.main(app)));
            app.get().onBackPressed();
            AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);
        }
        View row = openFeed(app).getChildAt(0);
        row.findViewById(R.id.img_more).performClick();
        // The more dialog counts as open only once its action list has rows.
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog
                && ((RecyclerView) AppRobot.dialogFragment(app).getView().findViewById(R.id.rv_content)).getChildCount() > 0);
        AppRobot.dialogFragment(app).dismiss();

        // As a guest, like raises a sign-in alert and the count stays at 0.
        row.findViewById(R.id.btn_favorite).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_favorites)).getText().toString());
    }

    @Test
    public void memberLikeIsKeptUnlikeUndoesItAndRepostSharesALink() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View row = openFeed(app).getChildAt(0);
        // Waiting for this text makes sure row 0 is the expected entry before it is liked.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(row).contains("On repeat"));
        row.findViewById(R.id.btn_favorite).performClick();
        // Liking raises the count from 1 to 2.
        AppRobot.waitUntil(() -> "2".contentEquals(((TextView) row.findViewById(R.id.tv_favorites)).getText()));

        // Recreating the activity reloads the feed, so the 2 read afterwards comes from the back
        // end and not from the old row.
        app.recreate();
        View reloaded = openFeed(app).getChildAt(0);
        assertEquals("2", ((TextView) reloaded.findViewById(R.id.tv_favorites)).getText().toString());
        reloaded.findViewById(R.id.btn_favorite).performClick();
        // Unliking brings the count back from 2 to 1.
        AppRobot.waitUntil(() -> "1".contentEquals(((TextView) reloaded.findViewById(R.id.tv_favorites)).getText()));

        reloaded.findViewById(R.id.btn_repost).performClick();
        // Repost starts a send Intent whose text carries a link, and only part of that link's path
        // is checked.
        Intent sent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/m3?"));
    }

    /** Selects the Social tab of the home page and waits for its first rows. */
    public static RecyclerView openFeed(ActivityController<MainActivity> app) {
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        // Tab 2 of the home pager is Social; the method returns once its list has at least one
        // child.
        AppRobot.waitUntil(() -> ((RecyclerView) socialView(app).findViewById(R.id.rv_content)).getChildCount() > 0);
        return socialView(app).findViewById(R.id.rv_content);
    }

    /** Scrolls the feed to the row showing that text; the row. */
    public static View feedRow(ActivityController<MainActivity> app, String text) {
        RecyclerView feed = openFeed(app);
        // Scrolls one position at a time through every adapter item and checks the children bound
        // after each scroll, returning the first child that shows the text.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            AppRobot.waitUntil(() -> feed.getChildCount() > 0);
            for (int c = 0; c < feed.getChildCount(); c++) {
                if (AppRobot.visibleTexts(feed.getChildAt(c)).contains(text)) {
                    return feed.getChildAt(c);
                }
            }
        }
        // Fails the calling test with the text no row showed.
        throw new AssertionError("no row " + text);
    }

    /** The Social tab's page. */
    public static View socialView(ActivityController<MainActivity> app) {
        // The pager can hold several child fragments, so only a SocialFragment whose view exists
        // counts, which skips a page not yet created.
        for (Fragment f : AppRobot.main(app).getChildFragmentManager().getFragments()) {
            if (f instanceof SocialFragment && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no feed");
    }
}
