package com.beldetia.radio.mobile.app.mari.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraNotificationManager;
import com.beldetia.radio.mobile.app.mari.Player.fragment.PlayerFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.activities.ActivitiesFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.CurationPageFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * S1: the app starts from its launcher activity and shows the home page with the server menu's tabs
 * (or the one page of a one-entry menu); S5: the notifications' intents open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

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

    /** S1: a server menu of one entry shows that page alone, without the home tabs, from the first start on. */
    @Test
    public void singleMenuEntryShowsItsPageAlone() {
        StandInData.edit("app", null, record -> {
            JsonArray menu = record.getAsJsonArray("menu");
            while (menu.size() > 1) {
                menu.remove(1);
            }
        });
        ActivityController<MainActivity> app = AppRobot.launch(new Intent(Intent.ACTION_MAIN));
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof CurationPageFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("NEW MUSIC"));
    }

    /** S5: the activities notification opens the list; the player notification opens the player. */
    @Test
    public void notificationIntentsOpenActivitiesAndPlayer() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch(new Intent("mari.action.notif"));
        Fragment page = AppRobot.main(app);
        assertTrue(page instanceof ActivitiesFragment);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page.getView()).toString().contains("sent you a message"));

        app.newIntent(new Intent(app.get(), MainActivity.class).setAction(SvaraNotificationManager.ACTION_SHOW_PLAYER));
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.main_player) instanceof PlayerFragment);
    }
}
