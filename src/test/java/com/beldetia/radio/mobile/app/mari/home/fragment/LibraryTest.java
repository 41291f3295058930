/*
 * Drives the Library tab: openLibrary taps the second home tab and then one of its type buttons,
 * and page finds the Library2DetailFragment of a given numeric type among the library's child
 * fragments. For a signed-in account the tests check that the music button opens the second tab
 * with that account's songs, that tabs 0 and 3 hold types 7 and 4, and that radios list the
 * subscribed block before the favourites. A guest's song list must end empty. Which data appears
 * depends on the account signed in before launch.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.playlist.NewPlaylistFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * H8: the Library tab, its tabs of one account's favourites and the subscribed radios block.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void libraryOpensAtTheTappedTypeWithTheFavourites() {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = openLibrary(R.id.btn_music);
        // The music button opens the library's pager at index 1, and the page there has type 1.
        assertEquals(1, ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).getCurrentItem());
        Library2DetailFragment songs = page(app, 1);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(songs.getView()).containsAll(Arrays.asList("Sunny Road", "Blue Hour")));
        // The songs page hides the floating button, while the playlists page shows it later.
        assertFalse(songs.getView().findViewById(R.id.fab).isShown());

        // playlists offer a new one; radios without a subscription keep the block's title
        ((TabLayout) AppRobot.main(app).getView().findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Tab positions and list types differ (tab 0 holds type 7, tab 3 holds type 4), so page is
        // given the type, not the position.
        Library2DetailFragment playlists = page(app, 7);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(playlists.getView()).contains("Drive time"));
        ((TabLayout) AppRobot.main(app).getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        Library2DetailFragment radios = page(app, 4);
        AppRobot.waitUntil(() -> radios.getView().findViewById(R.id.title_header).isShown()
                && AppRobot.visibleTexts(radios.getView()).contains("Stay Tuned"));
        ((TabLayout) AppRobot.main(app).getView().findViewById(R.id.tab_layout)).getTabAt(0).select();
        // The button is waited for, not asserted, because it shows only after going back to the
        // playlists tab.
        AppRobot.waitUntil(() -> playlists.getView().findViewById(R.id.fab).isShown());
        playlists.getView().findViewById(R.id.fab).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof NewPlaylistFragment);
    }

    @Test
    public void subscribedRadiosLeadTheRadioList() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = openLibrary(R.id.btn_radio);
        Library2DetailFragment radios = page(app, 4);
        // The expected list is exact and ordered: the Stay Tuned header with three radios, then
        // Your favorites with the same three radios.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(radios.getView()).equals(
                Arrays.asList("Stay Tuned", "Mari FM", "Harbor City", "101.1", "Your favorites", "Mari FM", "Harbor City", "101.1")));
        // For an account with subscriptions, no fragment tagged radioSubscribe is attached.
        assertNull(radios.getChildFragmentManager().findFragmentByTag("radioSubscribe"));
    }

    @Test
    public void guestLibraryStaysEmpty() {
        ActivityController<MainActivity> app = openLibrary(R.id.btn_music);
        Library2DetailFragment songs = page(app, 1);
        // The wait ends when the swipe container is hidden or has stopped refreshing, so a guest
        // page that never shows the container still gets past this point.
        AppRobot.waitUntil(() -> !songs.getView().findViewById(R.id.swipe_container).isShown()
                || !((android.support.v4.widget.SwipeRefreshLayout) songs.getView().findViewById(R.id.swipe_container)).isRefreshing());
        // A guest has no favourites, so the adapter holds zero items.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) songs.getView().findViewById(R.id.rv_library)).getAdapter().getItemCount());
    }

    /** The Library tab, then one of its buttons. */
    private static ActivityController<MainActivity> openLibrary(int button) {
        ActivityController<MainActivity> app = AppRobot.launch();
        ((SmartTabLayout) app.get().findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        // The type button is tapped only once it is shown.
        AppRobot.waitUntil(() -> app.get().findViewById(button).isShown());
        app.get().findViewById(button).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof TabLibraryFragment);
        assertEquals("Library", app.get().getTitle().toString());
        return app;
    }

    /** The library list of that type, once its view is there. */
    private static Library2DetailFragment page(ActivityController<MainActivity> app, int type) {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        Library2DetailFragment[] found = new Library2DetailFragment[1];
        AppRobot.waitUntil(() -> {
            for (Fragment f : AppRobot.main(app).getChildFragmentManager().getFragments()) {
                // The last matching fragment with a view wins; fragments of another type, or with
                // no view yet, are skipped until a later poll.
                if (f instanceof Library2DetailFragment && ((Library2DetailFragment) f).type == type && f.getView() != null) {
                    found[0] = (Library2DetailFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
