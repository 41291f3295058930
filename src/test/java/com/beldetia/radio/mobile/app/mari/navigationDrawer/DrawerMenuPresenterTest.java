/*
 * Checks the navigation drawer's two sign-in states. A guest sees a header with a sign-up button;
 * after sign-in the drawer shows the account header with name, handle and follow counts, plus the
 * menu list, and Log Out reverts it. The typeCredentials helper fills the two fields of the
 * sign-in dialog and confirms it. The wrong-password test uses it directly and expects a failure
 * toast and an unchanged guest drawer. text reads a TextView's text by id from the activity.
 */
package com.beldetia.radio.mobile.app.mari.navigationDrawer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3, S4: the drawer of a guest signs in through its sign-up button, then shows the account's
 * header and menu; Log Out brings the guest drawer back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DrawerMenuPresenterTest {

    /** Types the credentials into the sign-in dialog that the drawer's sign-up button opens. */
    private static void typeCredentials(ActivityController<MainActivity> app, String username, String password) {
        // The sign-up button opens a platform AlertDialog whose view is a LinearLayout. The
        // username field is its first child and the password field its second, so the two setText
        // calls must keep that order.
        app.get().findViewById(R.id.btnSignUp).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(username);
        ((EditText) form.getChildAt(1)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(ActivityController<MainActivity> app, int id) {
        return ((TextView) app.get().findViewById(id)).getText().toString();
    }

    @Test
    public void guestSignsInFromDrawerSeesHeaderAndMenuThenLogsOut() {
        ActivityController<MainActivity> app = AppRobot.launch();
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.guestContainer).getVisibility());

        AppRobot.signInFromDrawer(app, "ana", "ana-pass");
        // The header fields fill in after sign-in. Waiting on a non-empty follower count keeps the
        // checks below from reading empty text.
        AppRobot.waitUntil(() -> text(app, R.id.tvFollower).length() > 0);
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.navContainer).getVisibility());
        assertEquals("Ana Lima", text(app, R.id.tvName));
        assertEquals("@ana", text(app, R.id.tvUsername));
        // counts of the stand-in's follows, which other tests may change
        assertTrue(text(app, R.id.tvFollower).matches("\\d+ Followers"));
        assertTrue(text(app, R.id.tvFollowing).matches("\\d+ Followings"));
        RecyclerView menu = app.get().findViewById(R.id.rvDrawer);
        // the badge counts the account's unread notifications
        AppRobot.waitUntil(() -> app.get().getNotifyCount() > 0 && AppRobot.visibleTexts(menu).size() == 7);
        // The badge count appears as its own text right after Activities, so the expected list
        // takes it from getNotifyCount. Seven texts means all six entries and the badge have been
        // bound.
        assertEquals(Arrays.asList("Activities", String.valueOf(app.get().getNotifyCount()), "Membership", "Preference", "Settings", "Themes", "Log Out"),
                AppRobot.visibleTexts(menu));

        // Log Out is the last row of the drawer list.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        AppRobot.waitUntil(() -> app.get().findViewById(R.id.guestContainer).getVisibility() == View.VISIBLE);
        // The guest state is checked both in the view and through AuthenticationUtils.
        assertTrue(AuthenticationUtils.isGuest(app.get()));
    }

    @Test
    public void wrongPasswordKeepsTheGuestDrawer() {
        ActivityController<MainActivity> app = AppRobot.launch();
        typeCredentials(app, "budi", "not-his-pass");
        // The failure is shown as a toast, so the test waits on the latest toast's text before
        // checking that the guest state is unchanged.
        AppRobot.waitUntil(() -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AuthenticationUtils.isGuest(app.get()));
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.guestContainer).getVisibility());
    }
}
