/*
 * Checks the startup popups that the main activity shows one after another: a guest's banners in
 * turn, with a banner image opening a web page, and for a signed-in account a phone popup that
 * saves a number and has a never-show box. The popup helper advances the main looper until the
 * dialog under the tag "Startup" carries the wanted item id. Each test therefore dismisses the
 * popups in the order the back end lists them before it can reach the next one. StartupPreference
 * records, for each popup id, whether that popup shows again.
 */
package com.beldetia.radio.mobile.app.mari.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.WebView.ActivityWebView;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.startupPopup.StartupPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S6: the startup popups the back end lists for the user's package show one after another at
 * start; a banner's action opens its page, the phone popup asks for the number, "never show" and
 * one-time popups are kept from the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPresenterTest {

    /** The startup popup shown next whose item is that id (the popups come half a second apart). */
    private static DialogFragment popup(ActivityController<MainActivity> app, String id) {
        // Each pass moves the main looper on by 100 ms, so the half-second gap between popups
        // passes within a few waits.
        AppRobot.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            DialogFragment d = (DialogFragment) app.get().getSupportFragmentManager().findFragmentByTag("Startup");
            // The id is matched with its quotes, so an id cannot match inside a longer one.
            return d.getDialog().isShowing() && d.getArguments().getString("startup.item").contains("\"" + id + "\"");
        });
        // The fragment is looked up again here because the lambda can only return a boolean.
        return (DialogFragment) app.get().getSupportFragmentManager().findFragmentByTag("Startup");
    }

    @Test
    public void guestSeesBannersInTurnAndABannerOpensItsPage() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // The welcome popup comes first and must be dismissed before the upgrade banner appears.
        popup(app, "p-welcome").getDialog().dismiss();
        DialogFragment upgrade = popup(app, "p-upgrade");
        upgrade.getView().findViewById(R.id.img_banner).performClick();
        Intent page = shadowOf(app.get().getApplication()).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/", page.getStringExtra("url"));
        // The welcome popup, once shown and dismissed, is expected to be kept from the next start,
        // while the upgrade popup stays set to show.
        assertFalse(StartupPreference.isShow(app.get(), "p-welcome"));
        assertTrue(StartupPreference.isShow(app.get(), "p-upgrade"));
    }

    @Test
    public void phonePopupSavesTheNumberAndNeverShowIsKept() {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        popup(app, "p-welcome").getDialog().dismiss();
        popup(app, "p-upgrade").getDialog().dismiss();
        View phone = popup(app, "p-phone").getView();
        // The phone popup has no banner image; its action button asks for the number instead.
        assertEquals(View.GONE, phone.findViewById(R.id.img_banner).getVisibility());
        ((CheckBox) phone.findViewById(R.id.check_never_show)).setChecked(true);
        // Checking never-show takes effect at once: isShow turns false before the dialog is
        // closed.
        assertFalse(StartupPreference.isShow(app.get(), "p-phone"));

        phone.findViewById(R.id.btn_action).performClick();
        // The number is asked for in a platform AlertDialog whose view is a single EditText, so
        // the cast reads that view directly.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("+62811");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until the current account's phone reads the typed number, since saving it
        // is not immediate.
        AppRobot.waitUntil(() -> "+62811".equals(AuthenticationUtils.getCurrentAccount().getPhone()));
    }
}
