/*
 * Checks an admin's song edit. From a track's option menu on the album page the edit form opens
 * prefilled. An empty name keeps the form open, and a valid name with lyrics returns to the album,
 * whose reload shows the new name.
 */
package com.beldetia.radio.mobile.app.mari.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * K3: an admin edits a song from its options on the album page; an empty name is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMusicFragmentTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    private static void done(ActivityController<MainActivity> app) {
        AppRobot.tapMenu(app, R.id.action_done);
        // The helper runs for a fixed second rather than waiting on a condition, because in the
        // empty-name case the test expects nothing to change.
        AppRobot.runFor(1000);
    }

    @Test
    public void adminRenamesSongFromTrackOptionsAndAlbumShowsItOnNextLoad() {
        ActivityController<MainActivity> app = AlbumFragmentTest.openAlbum("ana", "ana-pass");
        RecyclerView tracks = AppRobot.main(app).getView().findViewById(R.id.rvTracks);
        // Row 1 of the track list is the song whose prefilled name is checked below as Tide.
        tracks.getChildAt(1).findViewById(R.id.btnOption).performClick();
        AppRobot.dialogAction(app, "Edit");
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof EditMusicFragment);
        View form = AppRobot.main(app).getView();
        EditText name = form.findViewById(R.id.et_name);
        assertEquals("Tide", name.getText().toString());
        assertEquals("Pop", ((EditText) form.findViewById(R.id.et_genre)).getText().toString());

        name.setText("");
        done(app);
        // The form is still the page after that second, which shows the empty name was not sent.
        assertTrue(AppRobot.main(app) instanceof EditMusicFragment);

        name.setText("Tide (Live)");
        ((EditText) form.findViewById(R.id.et_lyrics)).setText("Waves come in");
        done(app);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment);
        // Back from the album reaches the page that lists it. Reopening the album there, through
        // the third "Sunny Road" text (index 2), reloads it, and it must now list the new name.
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Album"));
        AppRobot.tapText(AppRobot.main(app).getView(), "Sunny Road", 2);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Tide (Live)"));
    }
}
