/*
 * Opens the first feed row in two ways. Its title leads to a user profile, where the picture opens
 * the image viewer. Its more dialog leads to a radio profile, where a show opens its programme
 * popup. The popup test recreates the activity while the popup is up, then checks its fields and
 * closes it.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.social.SocialFragmentTest;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * C10: the image viewer of a profile picture and the programme popup of a radio's show.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

    @Test
    public void profilePictureOpensTheImageViewer() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // The title of the first feed row leads to the profile of the account shown in it.
        SocialFragmentTest.openFeed(app).getChildAt(0).findViewById(R.id.tv_feed_title).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment
                && AppRobot.main(app).getView().findViewById(R.id.img_profile).hasOnClickListeners());
        AppRobot.main(app).getView().findViewById(R.id.img_profile).performClick();
        // Passes only once the viewer's cover has a drawable, not merely once the dialog exists.
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof DialogShowImage
                && ((ImageView) AppRobot.dialogFragment(app).getView().findViewById(R.id.cover)).getDrawable() != null);
    }

    @Test
    public void radioShowOpensItsProgrammePopup() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // The first feed row has to be a radio, since Radio Profile is picked from its dialog.
        SocialFragmentTest.openFeed(app).getChildAt(0).findViewById(R.id.img_more).performClick();
        AppRobot.dialogAction(app, "Radio Profile");
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment
                && ((RecyclerView) AppRobot.main(app).getView().findViewById(R.id.rv_shows)).getChildCount() > 0);
        // Taps the first match of the show name in the show list, which opens that show's popup.
        AppRobot.tapText(AppRobot.main(app).getView().findViewById(R.id.rv_shows), "Late Set", 0);
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof DialogProgramRadio);
        // the popup comes back with the screen, as after a rotation
        app.recreate();
        // The dialog fragment is restored with the recreated activity, so the popup is waited for
        // again.
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof DialogProgramRadio);
        // Kept in a local so that the close check below targets this same instance.
        android.support.v4.app.DialogFragment dialog = AppRobot.dialogFragment(app);
        android.view.View popup = dialog.getView();
        assertEquals("Late Set", ((TextView) popup.findViewById(R.id.name_program)).getText().toString());
        // The days and the hours are shown on two lines, joined by a newline.
        assertEquals("Sabtu-Minggu\n22:00-01:00", ((TextView) popup.findViewById(R.id.txt1)).getText().toString());
        popup.findViewById(R.id.img_close).performClick();
        // A dialog that is gone or one that is no longer showing both count as closed.
        AppRobot.waitUntil(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
