package com.beldetia.radio.mobile.app.mari.main;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * S1: the app starts from its launcher activity and shows the home page with the server menu's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsHomeTabsFromServerMenu() {
        ActivityController<MainActivity> app = AppRobot.launch();
        HomeFragmentTest home = (HomeFragmentTest) AppRobot.main(app);
        android.support.v4.view.ViewPager pager = home.getView().findViewById(com.beldetia.radio.mobile.app.mari.R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Social", pager.getAdapter().getPageTitle(2));
        assertEquals("Home", app.get().getTitle().toString());
    }
}
