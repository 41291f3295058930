/*
 * Checks the membership screens for signed-in accounts. The drawer's Membership entry leads,
 * through the buy button, to a payment web page for that account. An account that the back end
 * marks premium can seek within a playing song. Each test changes back-end state, and the
 * after-hook stops the back end between tests.
 */
package com.beldetia.radio.mobile.app.mari.membership;

import android.webkit.WebView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S10: the drawer's Membership leads to the payment page of the signed-in account; the package
 * the back end holds decides whether a song can be sought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MembershipFragmentTest {

    @After
    public void reseedBackend() {
        BackendStandIn.stop();
    }

    @Test
    public void buyOpensThePaymentPageOfTheAccount() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Membership", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof MembershipFragment);
        AppRobot.main(app).getView().findViewById(R.id.btn_buy).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof MembershipPaymentFragment);
        WebView page = AppRobot.main(app).getView().findViewById(R.id.webview);
        // Only the end of the loaded URL is compared, so the host part may differ; the query
        // carries the app id and the signed-in account's id.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/payment?appId=app1&accountId=u3"));
    }

    @Test
    public void premiumMayMoveWithinASong() {
        // The package is set before sign-in and launch, so the account loads with it.
        StandInData.membership("u1", "premium");
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> premium = AppRobot.launch();
        AppRobot.search(premium, "Blue Hour");
        AppRobot.tapText(AppRobot.main(premium).getView(), "Blue Hour", 0);
        // The timed wait lets playback start before canSeek is asked.
        AppRobot.waitUntilTimed(() -> "Blue Hour".equals(AppRobot.playing(premium)));
        assertTrue(premium.get().canSeek());
    }
}
