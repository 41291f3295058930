/*
 * Checks a single feed entry reached from the notifications list, which the app opens when
 * launched with a custom-action Intent. openLikeNotification waits for the notifications, taps the
 * like notification and waits for the entry page with its content. The first test likes the entry,
 * goes back, reopens and unlikes it, comparing counts read as text, then reposts. The second test
 * holds the back end's answers with StandInData.edit while the entry is opened and left, then
 * checks that the app stays on the notifications page once the answers come.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.activities.ActivitiesFragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C3: one feed entry, opened from its notification: like kept, repost opens the post screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleFeedFragmentTest {

    @Test
    public void notificationOpensTheEntryWhoseLikeIsKeptAndRepostOpensPost() {
        AppRobot.signIn("ana", "ana-pass");
        // Launched with this action, the app opens on the notifications page that
        // waitForNotifications awaits.
        ActivityController<MainActivity> app = AppRobot.launch(new Intent("mari.action.notif"));
        View entry = openLikeNotification(app);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(entry).contains("Ana Lima"));
        // The count before the like, read as shown text, which later steps compare against.
        String likes = favorites(entry);
        entry.findViewById(R.id.btn_favorite).performClick();
        // Waiting for any change avoids assuming how long the like takes to land.
        AppRobot.waitUntil(() -> !favorites(entry).equals(likes));

        app.get().onBackPressed();
        View reloaded = openLikeNotification(app);
        // Reopening from the notification fetches the entry again, so the count must be exactly
        // one above the first reading, for example 3 after 2.
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(favorites(reloaded)));
        reloaded.findViewById(R.id.btn_favorite).performClick();
        // Unliking returns the count to the first reading.
        AppRobot.waitUntil(() -> favorites(reloaded).equals(likes));

        reloaded.findViewById(R.id.btn_repost).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
    }

    @Test
    public void entryLeftBeforeItLoadsBindsNothing() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch(new Intent("mari.action.notif"));
        waitForNotifications(app);
        // the back end holds its answers while the entry opens and is left
        StandInData.edit("app", null, held -> {
            // The lambda ignores the app record it is given; only the store lock it runs under
            // matters, so answers wait until the lambda ends.
            tapLikeNotification(app);
            app.get().onBackPressed();
            AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ActivitiesFragment);
        });
        // Once the lock is released the held answers arrive, and settling lets the app handle them
        // before the check.
        AppRobot.settle(1000);
        assertTrue(AppRobot.main(app) instanceof ActivitiesFragment);
    }

    private static View openLikeNotification(ActivityController<MainActivity> app) {
        tapLikeNotification(app);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SingleFeedFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("On repeat"));
        return AppRobot.main(app).getView();
    }

    /** Taps the "liked your post" notification; the entry's page is the main fragment once this returns. */
    private static void tapLikeNotification(ActivityController<MainActivity> app) {
        waitForNotifications(app);
        RecyclerView list = AppRobot.main(app).getView().findViewById(R.id.rv_content);
        // Clicks every currently bound child whose username text contains the phrase.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText().toString().contains("liked your post")) {
                list.getChildAt(i).performClick();
            }
        }
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SingleFeedFragment);
    }

    private static void waitForNotifications(ActivityController<MainActivity> app) {
        // More than one row is required before the list is searched.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ActivitiesFragment
                && ((RecyclerView) AppRobot.main(app).getView().findViewById(R.id.rv_content)).getChildCount() > 1);
    }

    /**
     * Reads the like count as shown text, so callers compare strings or parse them.
     */
    private static String favorites(View entry) {
        return ((TextView) entry.findViewById(R.id.tv_favorites)).getText().toString();
    }
}
