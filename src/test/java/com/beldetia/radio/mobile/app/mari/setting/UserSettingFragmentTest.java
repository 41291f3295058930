/*
 * Robolectric tests of the account settings page reached through the drawer's gear button. Each
 * field is a container whose first child is the EditText and whose second child is its OK button;
 * edit fills one, taps OK and waits for the answer text. open waits until the username field is
 * filled, which marks the account as loaded, so tests read the fields only after that. The first
 * test edits fields and reopens the page to check what the back end kept, and the second answers
 * the picture chooser and checks the account's image link.
 */
package com.beldetia.radio.mobile.app.mari.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S8: the drawer's gear opens the account settings with the account's fields; an edited field
 * is kept at the back end and shows on the next load, a rejected one says so; a picked picture
 * becomes the account's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingFragmentTest {

    private static UserSettingFragment open(ActivityController<MainActivity> app) {
        app.get().findViewById(R.id.btnUserSetting).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserSettingFragment
                && field(AppRobot.main(app).getView(), R.id.setting_username).getText().length() > 0);
        return (UserSettingFragment) AppRobot.main(app);
    }

    private static EditText field(View page, int id) {
        return (EditText) ((ViewGroup) page.findViewById(id)).getChildAt(0);
    }

    /** Types the value into the field and taps its OK; waits for the snackbar's answer. */
    private static void edit(ActivityController<MainActivity> app, View page, int id, String value, String answer) {
        field(page, id).setText(value);
        ((ViewGroup) page.findViewById(id)).getChildAt(1).performClick();
        // The whole window's texts are searched for the answer message.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(app.get().getWindow().getDecorView()).contains(answer));
    }

    @Test
    public void editedFieldsAreKeptAndAnEmptyUsernameIsRefused() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        UserSettingFragment setting = open(app);
        View page = setting.getView();
        // The page starts filled with citra's own data.
        assertEquals("Citra", field(page, R.id.setting_first_name).getText().toString());
        assertEquals("Logged in as citra", ((android.widget.TextView) page.findViewById(R.id.tv_logged_in_user)).getText().toString());

        edit(app, page, R.id.setting_status, "Morning listener", "Status updated");
        // An empty username is refused, so the stored one stays citra, as checked after reopening.
        edit(app, page, R.id.setting_username, "", "Could not update the username");
        // the birthday field opens the date picker; the day picked there is kept
        page.findViewById(R.id.form_date).requestFocus();
        // Focus on the date field shows the picker, which is found by its tag in the framework
        // fragment manager.
        AppRobot.waitUntil(() -> app.get().getFragmentManager().findFragmentByTag("date") != null);
        DatePickerDialog picker = (DatePickerDialog) app.get().getFragmentManager().findFragmentByTag("date");
        // The month is zero-based: year 2000, month 0 and day 5 are kept as 2000-01-05.
        picker.onDayOfMonthSelected(2000, 0, 5);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(app.get().getWindow().getDecorView()).contains("Birthday updated"));
        // Going back and reopening loads the fields again from the back end.
        app.get().onBackPressed();
        View again = open(app).getView();
        assertEquals("Morning listener", field(again, R.id.setting_status).getText().toString());
        assertEquals("citra", field(again, R.id.setting_username).getText().toString());
        assertEquals("2000-01-05", ((EditText) again.findViewById(R.id.form_date)).getText().toString());
        // A cleared status is accepted, unlike an empty username.
        edit(app, again, R.id.setting_status, "", "Status updated");
    }

    @Test
    public void pickedPictureBecomesTheAccountPicture() throws Exception {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        // Read permission is granted so that the tap goes on to start the chooser.
        shadowOf(app.get().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The old picture link is kept so the change can be seen.
        String before = AuthenticationUtils.getCurrentAccount().getImages().getImage150();
        open(app).getView().findViewById(R.id.img_profile).performClick();

        ShadowActivity.IntentForResult chooser = shadowOf(app.get()).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".jpg");
        // An 8 by 8 RGB image is written as a JPEG, giving the app a real picture file to read.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(app.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(app.get().getWindow().getDecorView()).contains("Profile picture updated"));
        // The account's picture link must change, and the new one must point at the local back
        // end.
        AppRobot.waitUntil(() -> !before.equals(AuthenticationUtils.getCurrentAccount().getImages().getImage150()));
        assertTrue(AuthenticationUtils.getCurrentAccount().getImages().getImage150().startsWith("http://127.0.0.1:18080/"));
    }
}
