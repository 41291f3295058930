/*
 * Works on the first post of the Social feed, which is reached by moving the home pager to index
 * 2. A signed-in account opens the list of who liked the post, then its comments, where an empty
 * send raises a toast and a filled one adds a row. Reopening the page shows the new comment first,
 * and deleting it leaves one row. A guest's send opens a dialog and keeps the typed text. Before
 * each reopening, openComments waits for the home fragment to be the main one again, because a
 * back press returns to it.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * H9: who liked a feed post, and its comments: the list and posting one.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeCommentTest {

    @Test
    public void likesAndCommentsOfAPostAndANewCommentKept() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        firstPost(app).findViewById(R.id.tv_favorites).performClick();
        // The likes list must hold exactly one name, so an extra or missing liker keeps the wait
        // from passing.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof LikeFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).equals(Arrays.asList("Budi Santoso")));
        app.get().onBackPressed();

        // openComments waits for Great pick! on the page, so the existing comments are loaded
        // before the checks that follow.
        View comments = openComments(app, "Great pick!");
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(comments).containsAll(Arrays.asList("On repeat", "Ana Lima", "Budi Santoso", "@budi")));
        // an empty comment is not sent
        comments.findViewById(R.id.img_new_comment).performClick();
        // The send button is tapped with the box still empty, and the toast is read right after
        // the click.
        assertEquals("Please enter your comment first.", ShadowToast.getTextOfLatestToast());
        ((TextView) comments.findViewById(R.id.edit_new_comment)).setText("Nice one");
        comments.findViewById(R.id.img_new_comment).performClick();
        RecyclerView list = comments.findViewById(R.id.rv_content);
        // One comment was there already, so a count of 2 means the new one was added to the list.
        AppRobot.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // kept by the back end: the page loaded again lists it first; its author deletes it
        app.get().onBackPressed();
        // Waiting for Nice one on a freshly loaded page shows that the comment came back from the
        // back end and is not only held in the old list.
        View again = openComments(app, "Nice one");
        RecyclerView rows = again.findViewById(R.id.rv_content);
        // The new comment is expected in the first attached row.
        assertEquals("Nice one", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        // Both clicks target row 0, the comment citra just posted, whose author may delete it.
        rows.getChildAt(0).findViewById(R.id.tv_comment).performClick();
        rows.getChildAt(0).findViewById(R.id.img_delete_comment).performClick();
        // Back to one row means only the comment that was there before is left.
        AppRobot.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void guestCommentGoesToSignIn() {
        ActivityController<MainActivity> app = AppRobot.launch();
        firstPost(app).findViewById(R.id.btn_comment).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof CommentFragment && AppRobot.main(app).getView() != null);
        View comments = AppRobot.main(app).getView();
        ((TextView) comments.findViewById(R.id.edit_new_comment)).setText("Hello");
        comments.findViewById(R.id.img_new_comment).performClick();
        // For a guest, a filled send shows an alert dialog instead of posting.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The typed text stays in the box after the dialog appears.
        assertEquals("Hello", ((TextView) comments.findViewById(R.id.edit_new_comment)).getText().toString());
    }

    /** The Social tab's first post. */
    private static View firstPost(ActivityController<MainActivity> app) {
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        // The feed is held in an array so that the polling lambda can set it.
        RecyclerView[] feed = new RecyclerView[1];
        AppRobot.waitUntil(() -> {
            for (Fragment f : AppRobot.main(app).getChildFragmentManager().getFragments()) {
                if (f instanceof SocialFragment && f.getView() != null) feed[0] = f.getView().findViewById(R.id.rv_content);
            }
            // The wait ends once the feed has at least one child, and the first attached child is
            // taken as the first post.
            return feed[0].getChildCount() > 0;
        });
        return feed[0].getChildAt(0);
    }

    /** The first post's comments page, once it shows that text. */
    private static View openComments(ActivityController<MainActivity> app, String text) {
        // After a back press the home fragment has to be the main one again before firstPost looks
        // up its pager.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);
        firstPost(app).findViewById(R.id.btn_comment).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof CommentFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains(text));
        return AppRobot.main(app).getView();
    }
}
