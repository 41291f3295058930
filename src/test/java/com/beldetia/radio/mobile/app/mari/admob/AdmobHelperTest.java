/*
 * Checks banner ads under Robolectric on a very tall screen: a guest sees an "Ad" banner on the
 * library tab but none on the player's queue page, and a premium member sees none on the library
 * tab. homeTab picks a tab of the home pager by its fragment class from the main fragment's child
 * fragments.
 */
package com.beldetia.radio.mobile.app.mari.admob;

import android.support.v4.app.Fragment;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.fragment.QueueFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.home.fragment.Library2Fragment;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * S13: banner ads show for members who aren't premium, but not on a page whose unit the app
 * settings switch off (the queue), and never for premium members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h7000dp")
public class AdmobHelperTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    /** The home page of that type (a tab of the home pager). */
    private static View homeTab(ActivityController<MainActivity> app, Class<? extends Fragment> type) {
        // Returns the first tab of that class; with none it gives null, and the caller's
        // findViewById then fails.
        for (Fragment tab : ((HomeFragmentTest) AppRobot.main(app)).getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) return tab.getView();
        }
        return null;
    }

    @Test
    public void guestSeesBannersExceptOnSwitchedOffUnits() {
        ActivityController<MainActivity> app = AppRobot.launch();
        View library = homeTab(app, Library2Fragment.class);
        // The library tab's banner counts as shown once its adView holds the text "Ad".
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(library.findViewById(R.id.adView)).contains("Ad"));

        View home = homeTab(app, com.beldetia.radio.mobile.app.mari.home.fragment.CurationPageFragment.class);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(home).contains("Late Set replay"));
        // Playing a track from the curation page makes the mini player usable, the only way to the
        // full player and its queue button here.
        AppRobot.tapText(home, "Late Set replay", 0);
        AppRobot.waitUntilTimed(() -> "Late Set replay".equals(AppRobot.playing(app)));
        app.get().findViewById(R.id.miniPlayer).performClick();
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.btnQueue) != null);
        app.get().findViewById(R.id.btnQueue).performClick();
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer) instanceof QueueFragment);
        View queue = app.get().getSupportFragmentManager().findFragmentById(R.id.queueContainer).getView();
        // The queue's banner unit is switched off in the app settings, so its adView must be GONE
        // even for a guest.
        assertEquals(View.GONE, queue.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void premiumSeesNoBanner() {
        StandInData.membership("u1", "premium");
        AppRobot.signIn("ana", "ana-pass");
        // The stored membership must read premium before launch, or the first page could render
        // with banners.
        AppRobot.waitUntil(() -> "premium".equals(AuthenticationUtils.getMembership(org.robolectric.RuntimeEnvironment.getApplication()).getPackageType()));
        ActivityController<MainActivity> app = AppRobot.launch();
        // Checked right after launch with no wait: the banner must never appear, not just
        // disappear later.
        assertEquals(View.GONE, homeTab(app, Library2Fragment.class).findViewById(R.id.adView).getVisibility());
    }
}
