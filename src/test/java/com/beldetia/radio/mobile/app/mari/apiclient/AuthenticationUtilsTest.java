package com.beldetia.radio.mobile.app.mari.apiclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.apiclient.model.Membership;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Guest and membership rules: an app session alone is a guest, counted as free and sent to
 * sign-in; a signed-in account's package is the one the back end holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appSessionIsAGuestThatIsFreeAndSentToSignIn() {
        AppRobot.appSession();
        assertTrue(AuthenticationUtils.isGuest(context));
        assertEquals(Membership.FREE, AuthenticationUtils.getMembership(context).getPackageType());
        AuthenticationUtils.goLogin(Robolectric.buildActivity(Activity.class).setup().get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void signedInMembershipIsTheBackEndsPackage() {
        AppRobot.signIn("budi", "budi-pass");
        assertFalse(AuthenticationUtils.isGuest(context));
        AppRobot.waitUntil(() -> "basic".equals(AuthenticationUtils.getMembership(context).getPackageType()));
    }
}
