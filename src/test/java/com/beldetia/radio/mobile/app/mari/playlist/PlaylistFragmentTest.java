/*
 * Checks the playlist page and the playlist editor through AppRobot. It covers opening a playlist
 * from search, the favourite heart, shuffle play, the owner's edit and delete, a guest's reduced
 * controls, and creating a playlist from the library tab. openPlaylist signs in when it is given a
 * username, searches for the Drive time playlist and opens it, then waits until its last track
 * shows, so each test starts from a loaded page. done taps the menu action and runs the looper for
 * a fixed second. addSong goes from the editor to the add-songs page, picks a search result and
 * returns to the editor. The tests edit back-end records, and the after-hook stops the back end
 * after each one.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.search.allcategory.SearchAllResultFragment;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K4, K5: the playlist page (tracks, play, favourite, the owner's edit and delete) and the
 * playlist editor (create from the library, edit from the page: name, caption, add, move, remove).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    /** Searches "Drive" and taps the playlist Drive time (ana's). */
    static ActivityController<MainActivity> openPlaylist(String username, String password) {
        ActivityController<MainActivity> app = AppRobot.launch();
        // A null username leaves the app as a guest, which the guest test relies on.
        if (username != null) AppRobot.signInFromDrawer(app, username, password);
        AppRobot.search(app, "Drive");
        AppRobot.tapText(AppRobot.main(app).getView(), "Drive time", 0);
        // Waiting on a track title as well as the fragment type means the song list has loaded,
        // not only the page.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PlaylistFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Interview with Nova"));
        return app;
    }

    private static int heart(View page) {
        // The heart's state is read from the resource id its drawable was created from, either
        // ic_love_fill or ic_love_outline.
        return shadowOf(((ImageView) page.findViewById(R.id.btnFollow)).getDrawable()).getCreatedFromResId();
    }

    private static void done(ActivityController<MainActivity> app) {
        AppRobot.tapMenu(app, R.id.action_done);
        // A fixed one-second run is used instead of a wait, because the tests also check that done
        // leaves the editor in place when the input is refused.
        AppRobot.runFor(1000);
    }

    /** Adds the song found for query on the search tab of the add-songs page, and comes back. */
    private static void addSong(ActivityController<MainActivity> app, String query) {
        AppRobot.main(app).getView().findViewById(R.id.btn_add_song).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof NewPlaylistAddMoreContentFragment);
        View page = AppRobot.main(app).getView();
        // The Search tab is tapped before its field is used.
        AppRobot.tapText(page, "Search", 0);
        EditText search = page.findViewById(R.id.et_search);
        search.setText(query);
        // Sending the IME search action starts the search, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page.findViewById(R.id.rv_content)).contains(query));
        AppRobot.tapText(page.findViewById(R.id.rv_content), query, 0);
        // Back returns to the editor, which must still be NewPlaylistFragment.
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof NewPlaylistFragment);
    }

    @Test
    public void playlistPageShowsTracksPlaysKeepsFavouriteAndOwnerDeletesIt() {
        // premium: the list plays in its order, with no ad or mix before it
        StandInData.membership("u1", "premium");
        ActivityController<MainActivity> app = openPlaylist("ana", "ana-pass");
        View page = AppRobot.main(app).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).containsAll(Arrays.asList("Drive time", "ana", "For the road",
                "Sunny Road", "City Lights", "Interview with Nova")));
        // The edit button is shown to the owner.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnEdit).getVisibility());

        page.findViewById(R.id.btnFollow).performClick();
        AppRobot.waitUntil(() -> heart(page) == R.drawable.ic_love_fill);
        page.findViewById(R.id.btnShufflePlay).performClick();
        // Shuffle play is expected to start with Sunny Road, the first track in the list order.
        AppRobot.waitUntil(() -> "Sunny Road".equals(AppRobot.nowPlaying(app)));

        page.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SearchAllResultFragment);
        AppRobot.search(app, "Drive");
        // A new search must no longer list the deleted playlist.
        assertFalse(AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Drive time"));
    }

    @Test
    public void guestSeesNoEditOrDeleteAndCannotFavourite() {
        ActivityController<MainActivity> app = openPlaylist(null, null);
        View page = AppRobot.main(app).getView();
        assertEquals(View.GONE, page.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnDelete).getVisibility());
        // The heart is tapped only once its click listener is bound, so an unchanged outline after
        // a second shows that the guest's tap had no effect, not that it came too early.
        AppRobot.waitUntil(() -> page.findViewById(R.id.btnFollow).hasOnClickListeners());
        page.findViewById(R.id.btnFollow).performClick();
        AppRobot.runFor(1000);
        assertEquals(R.drawable.ic_love_outline, heart(page));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void ownerEditsPlaylistMovesRemovesAndAddsSongs() {
        // The playlist is made private in the back end first, so the form's private radio must
        // come checked from the loaded data.
        StandInData.edit("playlists", "pl1", p -> p.addProperty("isPrivate", true));
        ActivityController<MainActivity> app = openPlaylist("ana", "ana-pass");
        View edit = AppRobot.main(app).getView().findViewById(R.id.btnEdit);
        // bound and shown to the owner once the playlist itself has loaded (its songs come apart)
        AppRobot.waitUntil(() -> edit.isShown() && edit.hasOnClickListeners());
        edit.performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof NewPlaylistFragment);
        View form = AppRobot.main(app).getView();
        assertEquals("Drive time", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.radio_private)).isChecked());
        ((EditText) form.findViewById(R.id.et_caption)).setText("Windows down");

        // The host's gestures: a drag of row 1 onto row 0, a swipe of row 2.
        RecyclerView rows = form.findViewById(R.id.rv_content);
        AppRobot.waitUntil(() -> rows.getChildCount() == 3);
        // The touch helper's callback is read by reflection from the list's first item decoration,
        // so drag and swipe can be driven without real gestures.
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(rows.getItemDecorationAt(0), "mCallback");
        // Moving row 1 onto row 0 swaps the first two songs. Swiping row 2 removes the third song,
        // leaving two rows before Tide is added.
        touch.onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        touch.onSwiped(rows.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        addSong(app, "Tide");

        done(app);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof PlaylistFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Windows down"));
        // The expected list is the header's name, owner and new caption followed by the rows'
        // visible texts. It checks the moved order, the appended Tide, and that the swiped
        // Interview with Nova is gone.
        assertEquals(Arrays.asList("Drive time", "ana", "Windows down", "City Lights", "Nova", "City Lights", "Sunny Road", "The Palms",
                "Sunny Road", "Tide", "The Palms", "Sunny Road"), AppRobot.visibleTexts(AppRobot.main(app).getView()));
        // The edit call only reads the record back, checking that privacy is still set after the
        // save.
        StandInData.edit("playlists", "pl1", p -> assertTrue(p.get("isPrivate").getAsBoolean()));
    }

    @Test
    public void newPlaylistFromLibraryNeedsASongThenIsCreated() {
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.signInFromDrawer(app, "ana", "ana-pass");
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Playlists"));
        AppRobot.tapText(AppRobot.main(app).getView(), "Playlists", 0);
        // The floating button is looked up on each pass because it may be absent until the
        // playlists list shows.
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.fab) != null && app.get().findViewById(R.id.fab).isShown());
        app.get().findViewById(R.id.fab).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof NewPlaylistFragment);
        ((EditText) AppRobot.main(app).getView().findViewById(R.id.et_name)).setText("Road mix");
        done(app);
        // A name without songs is refused, so the editor stays open.
        assertTrue(AppRobot.main(app) instanceof NewPlaylistFragment);

        addSong(app, "Tide");
        done(app);
        AppRobot.waitUntil(() -> !(AppRobot.main(app) instanceof NewPlaylistFragment));
        AppRobot.search(app, "Road mix");
        // The created playlist is found by search with its owner and a count of one track.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).containsAll(Arrays.asList("Road mix", "by ana", "1 tracks")));
    }
}
