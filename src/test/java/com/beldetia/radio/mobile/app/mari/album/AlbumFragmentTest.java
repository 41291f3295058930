package com.beldetia.radio.mobile.app.mari.album;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListFragment;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K1: the album page, opened from a search result, with its tracks, favourite, all-tracks list and
 * the edit screen of an admin.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    /**
     * Searches "Sunny" and taps the album row (the third "Sunny Road": song title, song's album, album);
     * waits for the tracks, the similar albums and the album's own answer, which binds the artist row.
     */
    public static ActivityController<MainActivity> openAlbum(String username, String password) {
        ActivityController<MainActivity> app = AppRobot.launch();
        if (username != null) AppRobot.signInFromDrawer(app, username, password);
        AppRobot.search(app, "Sunny");
        AppRobot.tapText(AppRobot.main(app).getView(), "Sunny Road", 2);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).containsAll(Arrays.asList("Tide", "City Lights"))
                && AppRobot.main(app).getView().findViewById(R.id.artistContainer).hasOnClickListeners());
        return app;
    }

    private static int heart(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.btnFollow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void albumPageShowsTracksKeepsFavouritePlaysAndAdminEditsNameAndCover() throws IOException {
        // premium: a tapped track plays as it is, with no ad or mix before it
        StandInData.membership("u1", "premium");
        ActivityController<MainActivity> app = openAlbum("ana", "ana-pass");
        View page = AppRobot.main(app).getView();
        assertEquals(Arrays.asList("Sunny Road", "The Palms", "Sunny Road", "The Palms", "Tide", "The Palms", "See all",
                "Similar albums", "City Lights"), AppRobot.visibleTexts(page));
        AppRobot.waitUntil(() -> heart(page) == R.drawable.ic_love_outline);

        page.findViewById(R.id.btnFollow).performClick();
        AppRobot.waitUntil(() -> heart(page) == R.drawable.ic_love_fill);
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Album"));
        AppRobot.tapText(AppRobot.main(app).getView(), "Sunny Road", 2);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment && AppRobot.main(app).getView() != page
                && heart(AppRobot.main(app).getView()) == R.drawable.ic_love_fill
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Tide"));

        View album = AppRobot.main(app).getView();
        AppRobot.tapText(album, "Tide", 0);
        AppRobot.waitUntil(() -> "Tide".equals(AppRobot.nowPlaying(app)));

        AppRobot.tapText(album, "See all", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SingleListFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Tide"));
        app.get().onBackPressed();

        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment && AppRobot.main(app).getView().findViewById(R.id.btnEdit).isShown()
                && AppRobot.main(app).getView().findViewById(R.id.btnEdit).hasOnClickListeners());
        AppRobot.main(app).getView().findViewById(R.id.btnEdit).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof EditAlbumFragment);
        EditText name = AppRobot.main(app).getView().findViewById(R.id.et_name);
        assertEquals("Sunny Road", name.getText().toString());
        name.setText("Sunny Road Live");
        AppRobot.grantStorage();
        AppRobot.main(app).getView().findViewById(R.id.btn_change_picture).performClick();
        AppRobot.pickPicture(app);
        AppRobot.tapMenu(app, R.id.action_done);
        AppRobot.runFor(1000);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Sunny Road Live"));
        // The reloaded album carries the uploaded cover into its next edit.
        AppRobot.main(app).getView().findViewById(R.id.btnEdit).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof EditAlbumFragment);
        assertTrue(((EditAlbumFragment) AppRobot.main(app)).mAlbum.getImageOri().contains("/media/files/"));
    }

    /** Landscape (as a rotated device starts it) picks the landscape presenter, with the same page and edit. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeAlbumPageShowsOffersEditAndPlaysInOrder() {
        // premium: a tapped track plays as it is, with no ad or mix before it
        StandInData.membership("u1", "premium");
        ActivityController<MainActivity> app = openAlbum("ana", "ana-pass");
        View page = AppRobot.main(app).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).containsAll(Arrays.asList("Sunny Road", "The Palms", "Tide", "City Lights")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnEdit).getVisibility());
        page.findViewById(R.id.btn_shufflePlay).performClick();
        AppRobot.waitUntil(() -> "Sunny Road".equals(AppRobot.nowPlaying(app)));
    }
}
