package com.beldetia.radio.mobile.app.mari.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraNotificationManager;
import com.beldetia.radio.mobile.app.mari.Player.fragment.PlayerFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.activities.ActivitiesFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.CurationPageFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * S1: the app starts from its launcher activity and shows the home page with the server menu's tabs
 * (or the one page of a one-entry menu); S5: the notifications' intents open their screens.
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

    /** S1: a stored menu of one entry shows that page alone, without the home tabs. */
    @Test
    public void singleMenuEntryShowsItsPageAlone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mari.setting", Context.MODE_PRIVATE).edit()
                .putString("menu", "[{\"id\":\"cp-home\",\"type\":\"curationPage\",\"displayName\":\"Home\",\"isDynamic\":true}]").commit();
        ActivityController<MainActivity> app = AppRobot.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(AppRobot.main(app) instanceof CurationPageFragment);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("NEW MUSIC"));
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
