package com.beldetia.radio.mobile.app.mari;

import android.view.View;
import android.webkit.WebView;

import com.beldetia.radio.mobile.app.mari.WebView.WebviewFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.membership.MembershipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S12: an app link (the Home section's "Go premium" button) opens its page in the app; any other
 * link opens as a web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h7000dp")
public class LinkUtilsTest {

    @Test
    public void appLinkOpensItsPageAndOtherLinksTheWeb() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // The Home page's first child fragment holds the section texts; waiting on them covers the
        // sections loading after launch.
        View home = ((HomeFragmentTest) AppRobot.main(app)).getChildFragmentManager().getFragments().get(0).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(home).contains("Go premium"));
        // tapText climbs from the matching TextView to its nearest clickable ancestor, so the
        // click reaches the button even if the label itself isn't clickable.
        AppRobot.tapText(home, "Go premium", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof MembershipFragment);

        LinkUtils.ReadLink(app.get(), "http://127.0.0.1:18080/", "r1", "Mari FM");
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof WebviewFragment);
        assertEquals("Mari FM", app.get().getTitle().toString());
        // The fragment's root view is the WebView, and its shadow records the last URL handed to
        // it.
        assertEquals("http://127.0.0.1:18080/", shadowOf((WebView) AppRobot.main(app).getView()).getLastLoadedUrl());
    }
}
