/*
 * Sets the static CustomProject.isHomeFixedTabs flag before launch so that the main activity shows
 * HomeFragment with its tab layout. The @After method clears the flag, because a static value
 * would otherwise carry into later tests. The first test selects tabs 1 to 3, matches each to the
 * class its pager adapter gives for that index and waits for that page to show its section
 * heading; it then cuts the network and expects a tap to end on the library at index 4. The second
 * test opens that library and changes its listed type through the spinner.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H7: the old home with fixed tabs (the variant switch CustomProject.isHomeFixedTabs): the radio,
 * discover and hits curation pages and the spinner library (H8).
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @After
    public void homeBack() {
        CustomProject.isHomeFixedTabs = false;
    }

    @Test
    public void fixedTabsShowTheirPagesAndOfflineGoesToTheLibrary() {
        CustomProject.isHomeFixedTabs = true;
        ActivityController<MainActivity> app = AppRobot.launch(new Intent());
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragment);
        TabLayout tabs = AppRobot.main(app).getView().findViewById(R.id.tab_layout);
        ViewPager pager = AppRobot.main(app).getView().findViewById(R.id.view_pager);
        // There are five tabs: pages 1 to 3 are checked below and the library is at 4; index 0 is
        // not checked.
        assertEquals(5, tabs.getTabCount());
        List<String> titles = Arrays.asList("Radio", "Discover", "Hits");
        List<String> sections = Arrays.asList("ALL RADIOS", "ALBUMS", "HITS");
        for (int i = 1; i <= 3; i++) {
            tabs.getTabAt(i).select();
            // getItem is used only for its class; the page on screen is then found among the child
            // fragments by that class.
            Class<?> type = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass();
            // i runs from 1 to 3 while the lists are 0-based, hence i - 1: tab 2 expects ALBUMS
            // and the title Discover.
            String section = sections.get(i - 1);
            AppRobot.waitUntil(() -> {
                for (Fragment page : AppRobot.main(app).getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page) && AppRobot.visibleTexts(page.getView()).contains(section)) return true;
                }
                return false;
            });
            // The activity title follows the selected tab.
            assertEquals(titles.get(i - 1), app.get().getTitle().toString());
        }

        // offline, a tab tapped leads to the library
        ConnectivityManager cm = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared only after the three pages have been checked, so only the tab tap
        // below runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tabs.getTabAt(1).select();
        // Offline, selecting tab 1 must end on index 4, in the pager and in the tab layout, with a
        // LibraryFragment as that page.
        AppRobot.waitUntil(() -> pager.getCurrentItem() == 4);
        assertEquals(4, tabs.getSelectedTabPosition());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof LibraryFragment);
    }

    @Test
    public void oldLibrarySpinnerSwitchesTheListedType() {
        CustomProject.isHomeFixedTabs = true;
        // budi's account supplies the Drive time playlist and the two songs checked below.
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch(new Intent());
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragment);
        ((TabLayout) AppRobot.main(app).getView().findViewById(R.id.tab_layout)).getTabAt(4).select();
        View[] library = new View[1];
        AppRobot.waitUntil(() -> {
            for (Fragment page : AppRobot.main(app).getChildFragmentManager().getFragments()) {
                if (page instanceof LibraryFragment) library[0] = page.getView();
            }
            // Drive time is listed first, before the type is switched.
            return AppRobot.visibleTexts(library[0].findViewById(R.id.rv_library)).contains("Drive time");
        });
        // Tapping the title opens the spinner list, and Songs is then tapped in it.
        library[0].findViewById(R.id.tv_library_title).performClick();
        AppRobot.tapText(library[0].findViewById(R.id.rv_spinner), "Songs", 0);
        // The switch is confirmed both ways: the two songs appear and Drive time is gone.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(library[0].findViewById(R.id.rv_library)).containsAll(Arrays.asList("Sunny Road", "Blue Hour"))
                && !AppRobot.visibleTexts(library[0].findViewById(R.id.rv_library)).contains("Drive time"));
        // The title shows the type that was chosen.
        assertEquals("Songs", ((android.widget.TextView) library[0].findViewById(R.id.tv_library_title)).getText().toString());
    }
}
