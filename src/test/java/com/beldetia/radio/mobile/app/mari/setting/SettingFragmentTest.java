/*
 * Robolectric tests of the drawer's Settings screen. The first changes the auto-play switch and
 * the home layout and checks both on a second launch in the same test. The second checks that an
 * answer arriving after Settings was left, and an account refused by a restarted back end, leave
 * the screen's signed-in label as it was.
 */
package com.beldetia.radio.mobile.app.mari.setting;

import android.support.v4.view.ViewPager;
import android.widget.Switch;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S9: the drawer's Settings show who is signed in and the player switches; a switch and the home
 * layout chosen are kept and apply on the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SettingFragmentTest {

    @Test
    public void switchesAndHomeLayoutAreKept() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Settings", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SettingFragment
                && ((TextView) AppRobot.main(app).getView().findViewById(R.id.text_login_as)).getText().toString().endsWith(" ana"));
        Switch autoPlay = AppRobot.main(app).getView().findViewById(R.id.switch_auto_play);
        // Auto play starts on; a click turns it off, and the stored value changes at once, with no
        // wait in between.
        assertTrue(autoPlay.isChecked());
        autoPlay.performClick();
        assertFalse(SettingUtil.getAutoPlayOpen(app.get()));

        AppRobot.main(app).getView().findViewById(R.id.setting_layout).performClick();
        AppRobot.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 2 of the layout dialog, the third choice, is picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        // A second launch reads the stored choices: the home pager opens on page 2 and the switch
        // is off.
        ActivityController<MainActivity> next = AppRobot.launch();
        assertEquals(2, ((ViewPager) AppRobot.main(next).getView().findViewById(R.id.view_pager)).getCurrentItem());
        AppRobot.tapText(next.get().findViewById(R.id.rvDrawer), "Settings", 0);
        AppRobot.waitUntil(() -> AppRobot.main(next) instanceof SettingFragment);
        assertFalse(((Switch) AppRobot.main(next).getView().findViewById(R.id.switch_auto_play)).isChecked());
    }

    @Test
    public void lateOrRefusedAccountLeavesTheScreenAsItWas() {
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        // the back end holds its answer until Settings has been left
        StandInData.edit("app", null, held -> {
            AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Settings", 0);
            AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SettingFragment);
            app.get().onBackPressed();
            AppRobot.waitUntil(() -> !(AppRobot.main(app) instanceof SettingFragment));
        });
        // Settling delivers the held answer after Settings was left, and it must change no screen.
        AppRobot.settle(1000);

        // a fresh back end no longer knows the session, so the account is refused
        BackendStandIn.stop();
        BackendStandIn.start();
        AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Settings", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SettingFragment);
        // The label is read as it first shows and again after the refused answer has had time to
        // arrive, and the two must match.
        String label = ((TextView) AppRobot.main(app).getView().findViewById(R.id.text_login_as)).getText().toString();
        AppRobot.settle(1000);
        assertEquals(label, ((TextView) AppRobot.main(app).getView().findViewById(R.id.text_login_as)).getText().toString());
    }
}
