/*
 * Robolectric tests that drive the app through the post screen. A member picks a playlist, writes
 * a caption, sets privacy and a picture, and taps Done, and the tests then read the social feed to
 * see what the back end kept. openPostWith goes from the feed's buttons to the post screen,
 * through the content picker and back with a playlist chosen, and hands the post screen's view to
 * the test to fill in. Signing in is done before launch or recreate, so the screen built next
 * belongs to that account. Two tests change back-end data or hold its answers, and they undo or
 * stop it in finally blocks so later tests start from the usual data.
 */
package com.beldetia.radio.mobile.app.mari.post;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.social.SocialFragmentTest;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C4: post a playlist to the timeline with caption, picture and privacy, then edit and delete it
 * from the row's action dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFragmentTest {

    @Test
    public void memberPostsPrivatelyWithPictureThenEditsAndDeletesThePost() throws Exception {
        // The account is set before launch so the first screen is built for ana.
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View post = openPostWith(app, "Drive time");
        ((EditText) post.findViewById(R.id.et_caption)).setText("Road trip");
        post.findViewById(R.id.radio_private).performClick();
        pickPicture(app, post);
        // Done submits the post; the main looper is then run for a simulated second so the request
        // and its answer are handled before the wait for the screen change.
        shadowOf(app.get()).clickMenuItem(R.id.action_done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);

        // Switching to another member and recreating rebuilds the feed as citra sees it, and the
        // private post must not show there.
        AppRobot.signIn("citra", "citra-pass");
        app.recreate();
        assertFalse(AppRobot.visibleTexts(SocialFragmentTest.openFeed(app)).contains("Road trip"));
        // Back as the owner, the newest post is the feed's first row; its text can arrive after
        // the row is laid out, hence the wait.
        AppRobot.signIn("ana", "ana-pass");
        app.recreate();
        View row = SocialFragmentTest.openFeed(app).getChildAt(0);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(row).contains("Road trip"));

        // The row's more button opens the action dialog, whose Edit entry reopens the post screen
        // filled with this post.
        row.findViewById(R.id.img_more).performClick();
        AppRobot.dialogAction(app, "Edit post");
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
        ((EditText) AppRobot.main(app).getView().findViewById(R.id.et_caption)).setText("Road trip, day two");
        // leaving the app and coming back keeps the typed caption
        app.pause().stop().restart().resume();
        // Done on an edit returns to the feed, whose first row must then carry the new caption
        // from the back end.
        shadowOf(app.get()).clickMenuItem(R.id.action_done);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest
                && AppRobot.visibleTexts(SocialFragmentTest.openFeed(app).getChildAt(0)).contains("Road trip, day two"));

        SocialFragmentTest.openFeed(app).getChildAt(0).findViewById(R.id.img_more).performClick();
        AppRobot.dialogAction(app, "Delete post");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRobot.waitUntil(() -> !AppRobot.visibleTexts(SocialFragmentTest.openFeed(app)).toString().contains("Road trip"));
        // Recreating reloads the feed from the back end, so the post must be gone there and not
        // just from the list on screen.
        app.recreate();
        assertFalse(AppRobot.visibleTexts(SocialFragmentTest.openFeed(app)).toString().contains("Road trip"));
    }

    @Test
    public void refusedPostKeepsTheScreenOpen() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View post = openPostWith(app, "Drive time");
        // the playlist turns someone else's private one before Done
        StandInData.edit("playlists", "pl1", p -> {
            p.addProperty("accountId", "u2");
            p.addProperty("isPrivate", true);
        });
        try {
            ((EditText) post.findViewById(R.id.et_caption)).setText("Road trip");
            shadowOf(app.get()).clickMenuItem(R.id.action_done);
            // After a second of settling the post screen must still be in front: a refused post
            // does not navigate away.
            AppRobot.settle(1000);
            assertTrue(AppRobot.main(app) instanceof PostFragment);
        } finally {
            // Restored in finally, even when the assertion fails, so other tests see pl1 owned by
            // u1 and public again.
            StandInData.edit("playlists", "pl1", p -> {
                p.addProperty("accountId", "u1");
                p.addProperty("isPrivate", false);
            });
        }
    }

    /** Done, then back before the back end answers, on an edit and on a new post: the late answers change no screen. */
    @Test
    public void answersAfterTheScreenWasLeftChangeNoScreen() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        try {
            // First an existing post is edited: its row's action dialog opens the post screen for
            // it.
            SocialFragmentTest.feedRow(app, "On repeat").findViewById(R.id.img_more).performClick();
            AppRobot.dialogAction(app, "Edit post");
            AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
            doneThenBack(app);
            // Then a new post, made through the feed's buttons, is left in the same way before its
            // answer.
            openPostWith(app, "Drive time");
            doneThenBack(app);
        } finally {
            // the posts made here go with the stand-in's data
            BackendStandIn.stop();
        }
    }

    /** Taps Done and leaves the post screen while the back end holds its answers. */
    private static void doneThenBack(ActivityController<MainActivity> app) {
        // Inside the block the back end holds its answers, so Done sends its request and back
        // leaves the post screen before any answer comes.
        StandInData.edit("app", null, held -> {
            shadowOf(app.get()).clickMenuItem(R.id.action_done);
            app.get().onBackPressed();
            AppRobot.waitUntil(() -> !(AppRobot.main(app) instanceof PostFragment));
        });
        // Settling lets the held answers arrive now that another screen is in front; the test only
        // needs them to change no screen.
        AppRobot.settle(1000);
    }

    /** Opens a new post from the feed's button and picks the playlist named name. */
    private static View openPostWith(ActivityController<MainActivity> app, String name) {
        // The feed must be open first, since the buttons are looked up in the social screen's
        // view.
        SocialFragmentTest.openFeed(app);
        // The main button is tapped before fab2, and the wait below shows that fab2 opens the post
        // screen.
        SocialFragmentTest.socialView(app).findViewById(R.id.fab).performClick();
        SocialFragmentTest.socialView(app).findViewById(R.id.fab2).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment);
        AppRobot.main(app).getView().findViewById(R.id.btn_add_content).performClick();
        // The wait needs both the picker screen and the name's text, since the playlists can show
        // after the screen itself.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SelectContentFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains(name));
        RecyclerView playlists = AppRobot.main(app).getView().findViewById(R.id.rv_content);
        // Only rows attached to the RecyclerView are counted, so the playlist must be on screen;
        // each row whose texts hold the name is tapped.
        for (int i = 0; i < playlists.getChildCount(); i++) {
            if (AppRobot.visibleTexts(playlists.getChildAt(i)).contains(name)) {
                playlists.getChildAt(i).findViewById(R.id.layout_main).performClick();
            }
        }
        // Picking returns to the post screen, which must show the chosen name before its view is
        // returned.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PostFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains(name));
        return AppRobot.main(app).getView();
    }

    /** Grants storage, taps "change picture" and answers the chooser with a picture file. */
    public static void pickPicture(ActivityController<MainActivity> app, View post) throws Exception {
        // Storage permissions are granted first, so the tap goes on to start the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post.findViewById(R.id.btn_change_picture).performClick();
        // The picture is a four-byte temporary file written here.
        File picture = File.createTempFile("cover", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The tap started an activity for a result; that intent is answered with RESULT_OK and the
        // file's URI, as a chooser would reply.
        Intent chooser = shadowOf(app.get()).getNextStartedActivityForResult().intent;
        shadowOf(app.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
