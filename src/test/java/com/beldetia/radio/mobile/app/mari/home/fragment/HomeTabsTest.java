package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.service.media.MediaBrowserService;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaService;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Realm.RealmMenu;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1: the home tabs built from the server menu, their icons (cached in RealmMenu once loaded) and
 * the empty state when there is no menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void tabIconsAreCachedAndATapSwitchesThePage() {
        ActivityController<MainActivity> app = AppRobot.launch();
        SmartTabLayout tabs = app.get().findViewById(R.id.viewpagertab);
        for (int i = 0; i < 3; i++) {
            // Each tab view is cast to ImageView, so these tabs show an icon rather than text;
            // only indices 0 to 2 are checked.
            assertNotNull(((ImageView) tabs.getTabAt(i)).getDrawable());
        }
        tabs.getTabAt(2).performClick();
        // The tap changes the pager later, so the title is checked only after the current item has
        // reached 2.
        AppRobot.waitUntil(() -> ((ViewPager) app.get().findViewById(R.id.view_pager)).getCurrentItem() == 2);
        assertEquals("Social", app.get().getTitle().toString());

        // the icons loaded from the menu's addresses are kept and shown from the cache next time
        AppRobot.waitUntil(() -> {
            // Every menu entry needs a stored image for its icon value before recreating;
            // otherwise the rebuilt tabs could still be waiting on a load.
            for (Menu menu : SettingUtil.getMenu(app.get())) {
                if (RealmMenu.getImageMenu(app.get(), menu.getmIcon()) == null) return false;
            }
            return true;
        });
        // recreate builds a new activity, so the tab layout is looked up again instead of reusing
        // tabs.
        app.recreate();
        AppRobot.waitUntil(() -> ((SmartTabLayout) app.get().findViewById(R.id.viewpagertab)).getTabAt(2) != null);
        ImageView first = (ImageView) ((SmartTabLayout) app.get().findViewById(R.id.viewpagertab)).getTabAt(0);
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failedMenuLoadShowsEmptyState() {
        // This test does not go through AppRobot.launch, so it starts the back end and binds
        // SvaraMediaService itself.
        BackendStandIn.start();
        // an app session the back end no longer knows: the menu request is refused
        RuntimeEnvironment.getApplication().getSharedPreferences("mari.auth", 0).edit()
                .putString("appToken", "expired").putString("appId", "app1").commit();
        Application host = RuntimeEnvironment.getApplication();
        SvaraMediaService service = Robolectric.buildService(SvaraMediaService.class).create().get();
        // Registering the service's binder with the shadow application lets a bindService call for
        // SvaraMediaService connect without a running service.
        shadowOf(host).setComponentNameAndServiceForBindService(new ComponentName(host, SvaraMediaService.class),
                service.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // There is no state to wait for, so the test waits a fixed 1500 ms of wall-clock time for
        // the refused menu request to settle.
        long settled = System.currentTimeMillis() + 1500;
        AppRobot.waitUntil(() -> System.currentTimeMillis() > settled);
        // A refused menu leaves zero entries, a shown empty-state container and a pager with no
        // pages.
        assertEquals(0, SettingUtil.getMenuSize(app.get()));
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.emptyStateContainer).getVisibility());
        assertEquals(0, ((ViewPager) app.get().findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
