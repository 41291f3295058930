package com.beldetia.radio.mobile.app.mari.home.curation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * H4: taps and long-presses on the items of the Home page's sections (a tall window, so that every
 * section is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CurationItemTapTest {

    @Before
    public void startupPopupsSeen() {
        AppRobot.startupPopupsSeen();
    }

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    @Test
    public void tapOpensPagePlaysSectionAndLongPressShowsActions() {
        ActivityController<MainActivity> app = AppRobot.launch();
        View page = homePage(app, "Nova");
        AppRobot.tapText(page, "Nova", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ArtistFragment);
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);

        // a podcast plays (after an ad, for a guest) with its section as the queue
        AppRobot.tapText(page, "Late Set replay", 0);
        AppRobot.waitUntil(() -> "rc3".equals(SvaraMediaPlayer.getInstance().getCurrentPlayable().getId()));
        assertEquals(3, SvaraMediaPlayer.getInstance().getQueue().size());
        assertEquals("CurationPageContent", SvaraMediaPlayer.getInstance().getCurrentPlayable().getSourceContentType());

        AppRobot.longPressText(page, "Trio Senja", 0);
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog);
    }

    @Test
    public void songTapPlaysAMixForFreeMembersAndTheSectionForPremium() {
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.tapText(homePage(app, "Neon"), "Neon", 0);
        AppRobot.waitUntilTimed(() -> "Neon".equals(AppRobot.playing(app)));
        assertEquals("MixMusic", SvaraMediaPlayer.getInstance().getCurrentPlayable().getSourceContentType());
        assertEquals(1, SvaraMediaPlayer.getInstance().getQueue().size());
        app.pause().stop().destroy();

        StandInData.membership("u1", "premium");
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> premium = AppRobot.launch();
        AppRobot.tapText(homePage(premium, "Neon"), "Neon", 0);
        AppRobot.waitUntilTimed(() -> "Neon".equals(AppRobot.playing(premium))
                && "CurationPageContent".equals(SvaraMediaPlayer.getInstance().getCurrentPlayable().getSourceContentType()));
        assertEquals(5, SvaraMediaPlayer.getInstance().getQueue().size());
    }

    /** H4: an account tile's overlay unfollows and follows at the back end (citra follows ana). */
    @Test
    public void accountTileOverlayUnfollowsAndFollows() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View page = homePage(app, "NEW MUSIC");
        RecyclerView sections = page.findViewById(R.id.rv_content);
        CurationAdapter adapter = (CurationAdapter) sections.getAdapter();
        // sections that load empty leave the list meanwhile: scroll to the people section until ana's tile is bound
        AppRobot.waitUntil(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if ("sec-people".equals(adapter.get(i).getId())) {
                    sections.scrollToPosition(i);
                }
            }
            return tile(page) != null && tile(page).isShown() && tile(page).hasOnClickListeners();
        });
        overlayOffers(page, R.id.btn_unfollow);
        tile(page).findViewById(R.id.btn_unfollow).performClick();
        assertEquals(View.GONE, tile(page).findViewById(R.id.layout_scrim).getVisibility());
        overlayOffers(page, R.id.btn_follow);
        tile(page).findViewById(R.id.btn_follow).performClick();
        overlayOffers(page, R.id.btn_unfollow);
    }

    /**
     * Taps ana's tile (a tap closes its overlay, or asks the back end whether she is followed and
     * opens it) until the overlay offers only that button.
     */
    private static void overlayOffers(View page, int button) {
        int other = button == R.id.btn_follow ? R.id.btn_unfollow : R.id.btn_follow;
        AppRobot.waitUntil(() -> {
            View tile = tile(page);
            if (tile.findViewById(R.id.layout_scrim).isShown() && tile.findViewById(button).isShown() && !tile.findViewById(other).isShown()) {
                return true;
            }
            tile.performClick();
            return false;
        });
    }

    /** The tile (an item of a section) of ana's account, or null while none is shown. */
    private static View tile(View page) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, "@ana", View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            return null;
        }
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The Home tab's page, once it shows that text. */
    static View homePage(ActivityController<MainActivity> app, String text) {
        View page = ((HomeFragmentTest) AppRobot.main(app)).getChildFragmentManager().getFragments().get(0).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).contains(text));
        return page;
    }
}
