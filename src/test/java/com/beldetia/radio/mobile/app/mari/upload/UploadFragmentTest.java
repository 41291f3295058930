/*
 * Walks a signed-in member through uploading a song from the Social tab's create menu. Done with
 * no song chosen must keep the form. A file written to external storage is then picked from the
 * offered list, a cover picture, title, caption and private setting are filled in, and Done
 * returns to the home page. The upload is then looked for on the member's own profile. openFeed
 * and socialView come from SocialFragmentTest and pickPicture from PostFragmentTest.
 */
package com.beldetia.radio.mobile.app.mari.upload;

import android.Manifest;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.post.PostFragmentTest;
import com.beldetia.radio.mobile.app.mari.social.SocialFragmentTest;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C11: upload an own song (file, cover, title, caption, private) in three chained uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

    @Test
    public void memberUploadsASongThatShowsOnTheProfile() throws Exception {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        SocialFragmentTest.openFeed(app);
        SocialFragmentTest.socialView(app).findViewById(R.id.fab).performClick();
        // fab unfolds the create menu, and only then is fab1 clicked to open the upload form.
        SocialFragmentTest.socialView(app).findViewById(R.id.fab1).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UploadFragment);
        View form = AppRobot.main(app).getView();

        // Done before a song is chosen does nothing.
        AppRobot.tapMenu(app, R.id.action_done);
        // The clock is run so that a delayed switch away would show; the form must still be
        // current.
        AppRobot.runFor(1500);
        assertTrue(AppRobot.main(app) instanceof UploadFragment);

        // The file holds 4096 zero bytes; the test checks only that the picker lists it by name
        // and shows that name as the title.
        File song = new File(Environment.getExternalStorageDirectory(), "harbor.ogg");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[4096]);
        }
        // Permissions are granted to the application before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.btn_add_content).performClick();
        // The picker is the latest alert dialog, and its view is a ListView of file names.
        ListView files = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Stays -1 when the file is not offered; if the name appears twice the last match wins.
        int offered = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("harbor.ogg".equals(files.getAdapter().getItem(i))) {
                offered = i;
            }
        }
        assertTrue("an .ogg song is offered", offered >= 0);
        // Picking sets the form's title text to the file name.
        files.performItemClick(null, offered, offered);
        assertEquals("harbor.ogg", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        PostFragmentTest.pickPicture(app, form);
        ((EditText) form.findViewById(R.id.et_title)).setText("Harbor demo");
        ((EditText) form.findViewById(R.id.et_caption)).setText("Rough mix");
        form.findViewById(R.id.radio_private).performClick();
        AppRobot.tapMenu(app, R.id.action_done);
        // Reaching the home page marks the upload as finished.
        AppRobot.waitUntilTimed(() -> AppRobot.main(app) instanceof HomeFragmentTest);

        app.get().findViewById(R.id.imgCover).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment);
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2 of the profile pager is Uploads, where the song shows by its typed title rather
        // than its file name.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Harbor demo"));
    }
}
