package com.beldetia.radio.mobile.app.mari.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Notification;
import com.beldetia.radio.mobile.app.mari.directMessage.ChatRoomFragment;
import com.beldetia.radio.mobile.app.mari.directMessage.DirectMessageFragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C7: the notifications hub from the drawer (activities, follow back, reply, mark all read, badge);
 * C8: its chat rooms and direct messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {

    @After
    public void reseedBackend() {
        System.clearProperty("mari.backend.data");
        BackendStandIn.stop();
    }

    /**
     * Follow back must survive leaving the hub, unfollow must restore the follow button, and reply
     * must open the direct chat with the earlier message.
     */
    @Test
    public void followBackIsKeptAndReplyOpensTheDirectChat() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View citra = row(openActivities(app), "citra started following you");
        citra.findViewById(R.id.btn_follow).performClick();
        AppRobot.waitUntil(() -> citra.findViewById(R.id.btn_unfollow).getVisibility() == View.VISIBLE);

        app.get().onBackPressed();
        View again = row(openActivities(app), "citra started following you");
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_unfollow).getVisibility());
        again.findViewById(R.id.btn_unfollow).performClick();
        AppRobot.waitUntil(() -> again.findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE);

        // The hub is still open after the unfollow, so activities finds the list again without
        // tapping the drawer.
        row(activities(app), "budi sent you a message").findViewById(R.id.btn_reply).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof DirectMessageFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Thanks Budi!"));
    }

    @Test
    public void markAllReadClearsTheDrawerBadge() {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.waitUntil(() -> badge(app).getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge(app).getText().toString()) > 0);
        openActivities(app);
        // The mark-read button is on the hub's first child fragment; its click shows an
        // AlertDialog that must be confirmed through its positive button before anything is
        // marked.
        AppRobot.main(app).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_mark_read).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRobot.waitUntil(() -> app.get().getNotifyCount() == 0 && badge(app).getVisibility() != View.VISIBLE);

        app.get().onBackPressed();
        app.recreate();
        AppRobot.waitUntil(() -> AppRobot.main(app) != null);
        AppRobot.settle(1500); // the recreated activity's count has come in
        // Without the settle above, this wait could pass at once, before the recreated activity's
        // count arrives and shows the badge again.
        AppRobot.waitUntil(() -> badge(app).getVisibility() != View.VISIBLE);
    }

    /** Scrolling to the end of a long list loads the next page: each of 24 notifications comes once. */
    @Test
    public void scrollingToTheEndLoadsEveryNotificationOnce() throws IOException {
        // Twenty-four notifications go to u3, each with its own id np1 to np24 and its own minute,
        // e.g. i = 5 gives 2024-05-01T08:05:00.000Z through the %02d padding.
        StandInData.seed(data -> {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 24; i++) {
                JsonObject notification = new JsonObject();
                notification.addProperty("id", "np" + i);
                notification.addProperty("contentType", "Account");
                notification.addProperty("contentId", "u1");
                notification.add("fromIds", new JsonParser().parse("[\"u1\"]"));
                notification.addProperty("title", "note " + i);
                notification.addProperty("created", String.format("2024-05-01T08:%02d:00.000Z", i));
                list.add(notification);
            }
            data.getAsJsonObject("notifications").add("u3", list);
        });
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        RecyclerView list = openActivities(app);
        ActivitiesAdapter adapter = (ActivitiesAdapter) list.getAdapter();
        // The first page holds 20 of the 24, so the remaining 4 can only arrive through paging.
        AppRobot.waitUntil(() -> adapter.getItemCount() == 20);
        // Scrolling to index 19, the last loaded item, is what asks for the next page.
        list.scrollToPosition(19);
        AppRobot.waitUntilTimed(() -> adapter.getItemCount() == 24 && !adapter.isLoading());
        // Collecting ids in a set catches a page loaded twice: 24 items with a repeat would give
        // fewer than 24 distinct ids.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(((Notification) adapter.get(i)).getId());
        }
        assertEquals(24, ids.size());
    }

    @Test
    public void guestNotificationLinkShowsNoConnection() {
        // A guest opened by the notification action gets the hub's empty view, whose text must be
        // the no_connection string.
        ActivityController<MainActivity> app = AppRobot.launch(new Intent("mari.action.notif"));
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ActivitiesFragment
                && AppRobot.main(app).getView().findViewById(R.id.view_no_content).getVisibility() == View.VISIBLE);
        assertEquals(app.get().getString(R.string.no_connection),
                ((TextView) AppRobot.main(app).getView().findViewById(R.id.text_empty)).getText().toString());
    }

    @Test
    public void chatRoomsTabOpensTheDirectMessages() {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        openActivities(app);
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        AppRobot.waitUntil(() -> rooms(app).getChildCount() > 0);
        assertTrue(AppRobot.visibleTexts(rooms(app)).contains("Ana Lima"));
        rooms(app).getChildAt(0).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof DirectMessageFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Loved today's show"));
    }

    /**
     * Only a ChatRoomFragment that already has a view counts; otherwise the AssertionError gives a
     * clear failure instead of a null pointer.
     */
    private static RecyclerView rooms(ActivityController<MainActivity> app) {
        for (Fragment f : AppRobot.main(app).getChildFragmentManager().getFragments()) {
            if (f instanceof ChatRoomFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        throw new AssertionError("no rooms");
    }

    private static TextView badge(ActivityController<MainActivity> app) {
        // The badge sits on the drawer's first row, the same row openActivities taps.
        return ((RecyclerView) app.get().findViewById(R.id.rvDrawer)).getChildAt(0).findViewById(R.id.tvBadge);
    }

    /** Selects the Activities entry of the drawer and waits for the notifications. */
    static RecyclerView openActivities(ActivityController<MainActivity> app) {
        RecyclerView drawer = app.get().findViewById(R.id.rvDrawer);
        // The drawer's rows bind later; tapping child 0 of an empty list would fail on null.
        AppRobot.waitUntil(() -> drawer.getChildCount() > 0);
        drawer.getChildAt(0).performClick();
        // Waiting for rows here lets callers pick a row straight away.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof NotificationFragment && activities(app).getChildCount() > 0);
        return activities(app);
    }

    static RecyclerView activities(ActivityController<MainActivity> app) {
        for (Fragment f : AppRobot.main(app).getChildFragmentManager().getFragments()) {
            if (f instanceof ActivitiesFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        throw new AssertionError("no activities");
    }

    /** The shown row whose text starts with the given one. */
    static View row(RecyclerView list, String text) {
        // Only rows laid out on screen are searched, not every adapter item, and the first row
        // whose tv_username text starts with the given text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.tv_username);
            if (message != null && message.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
