package com.beldetia.radio.mobile.app.mari.artist.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragmentTest;
import com.beldetia.radio.mobile.app.mari.artist.moreInfo.ArtistMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
 * K2: the artist page, opened from its album's header: top tracks, albums, similar artists,
 * follow, play, the more pages, the top tracks and similar artists pages, and an admin's edit.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistFragmentTest {

    @After
    public void reseedBackend() {
        System.clearProperty("mari.backend.data");
        BackendStandIn.stop();
    }

    /** The seed plus four more songs of The Palms, so its top tracks have more than one page of five. */
    private static void seedMoreSongs() throws IOException {
        StandInData.seed(data -> {
            JsonArray musics = data.getAsJsonArray("musics");
            for (int i = 1; i <= 4; i++) {
                JsonObject song = musics.get(1).deepCopy().getAsJsonObject();
                song.addProperty("id", "mw" + i);
                song.addProperty("name", "Wave " + i);
                song.addProperty("playCount", i);
                musics.add(song);
            }
        });
    }

    /** The album's artist page, once its sections and its own answer (name; the artist follow acts on) have come. */
    private static ActivityController<MainActivity> openArtist(String username, String password) {
        ActivityController<MainActivity> app = AlbumFragmentTest.openAlbum(username, password);
        AppRobot.main(app).getView().findViewById(R.id.artistContainer).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ArtistFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).containsAll(Arrays.asList("The Palms", "Tide", "Nova"))
                && ((TextView) AppRobot.main(app).getView().findViewById(R.id.tv_name)).getText().length() > 0);
        return app;
    }

    private static int heart(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.btn_follow)).getDrawable()).getCreatedFromResId();
    }

    /** Opens a page from the artist page, waits for its list to hold count rows, and goes back. */
    private static void openAndBack(ActivityController<MainActivity> app, int button, Class<?> page, int count) {
        AppRobot.main(app).getView().findViewById(button).performClick();
        AppRobot.waitUntil(() -> page.isInstance(AppRobot.main(app))
                && ((RecyclerView) AppRobot.main(app).getView().findViewById(R.id.rv_content)).getAdapter().getItemCount() == count);
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ArtistFragment);
    }

    @Test
    public void artistPageShowsSectionsFollowsPlaysOpensMorePagesAndAdminRenames() throws IOException {
        seedMoreSongs();
        // premium: a tapped track plays as it is, with no ad or mix before it
        StandInData.membership("u1", "premium");
        ActivityController<MainActivity> app = openArtist("ana", "ana-pass");
        View page = AppRobot.main(app).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).containsAll(Arrays.asList("Neon", "Wave 3", "Albums", "Sunny Road", "Nova")));

        page.findViewById(R.id.btn_follow).performClick();
        AppRobot.waitUntil(() -> heart(page) == R.drawable.ic_love_fill);
        page.findViewById(R.id.btn_shufflePlay).performClick();
        AppRobot.waitUntil(() -> "Neon".equals(AppRobot.nowPlaying(app)));

        openAndBack(app, R.id.moreTrack, ArtistMoreInfoFragment.class, 7);
        openAndBack(app, R.id.titleTopTracks, TopTracksFragment.class, 5);
        openAndBack(app, R.id.titleSimilarArtist, SimilarArtistFragment.class, 1);

        AppRobot.main(app).getView().findViewById(R.id.btn_edit).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof EditArtistFragment);
        EditText name = AppRobot.main(app).getView().findViewById(R.id.et_name);
        assertEquals("The Palms", name.getText().toString());
        name.setText("The Palms Band");
        AppRobot.tapMenu(app, R.id.action_done);
        AppRobot.runFor(1000);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ArtistFragment);
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof AlbumFragment);
        AppRobot.main(app).getView().findViewById(R.id.artistContainer).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ArtistFragment && heart(AppRobot.main(app).getView()) == R.drawable.ic_love_fill
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("The Palms Band"));
    }

    /** Landscape picks the landscape presenter; a guest's follow is refused and no edit is offered. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeArtistPageForGuestKeepsFollowOffAndHidesEditAndMore() {
        ActivityController<MainActivity> app = openArtist(null, null);
        View page = AppRobot.main(app).getView();
        assertEquals(View.GONE, page.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.moreTrack).getVisibility());
        page.findViewById(R.id.btn_follow).performClick();
        AppRobot.runFor(1000);
        assertEquals(R.drawable.ic_love_outline, heart(page));
    }
}
