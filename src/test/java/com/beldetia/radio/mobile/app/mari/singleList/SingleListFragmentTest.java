/*
 * Checks the long-press dialog of a playlist on the signed-in user's own profile. An account that
 * hosts a radio gets an Add to radio action; it opens the single list of her radios, picking one
 * opens that radio's profile, and reopening the dialog then lists that radio. An account without a
 * radio gets no such action. Each test marks startup popups as seen, signs in before launching and
 * reaches the dialog through playlistDialog.
 */
package com.beldetia.radio.mobile.app.mari.singleList;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C12: the single list screen listing one's radios, to give an own playlist to a radio.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleListFragmentTest {

    /**
     * Runs before every test, ahead of any launch, so the launched app starts with its startup
     * popups already marked seen.
     */
    @Before
    public void startupPopupsSeen() {
        AppRobot.startupPopupsSeen();
    }

    @Test
    public void radioHostGivesOwnPlaylistToHerRadio() {
        // Signing in before launch makes the app start with this account already current.
        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        playlistDialog(app, "Station drafts");
        AppRobot.dialogAction(app, "Add to radio");
        // Both conditions are needed, because the fragment can become current before its list of
        // radios has loaded.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SingleListFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Mari FM"));
        // The activity title names the action that opened the list.
        assertEquals("Add to radio", app.get().getTitle().toString());
        AppRobot.tapText(AppRobot.main(app).getView(), "Mari FM", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment);
        // Going back from the radio's profile returns to the home page, so the dialog can be
        // reached again from the drawer.
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);

        playlistDialog(app, "Station drafts");
        // The radio now shows inside the reopened dialog itself.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.dialogFragment(app).getView()).contains("Mari FM"));
    }

    @Test
    public void memberWithoutRadioIsNotOfferedIt() {
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        playlistDialog(app, "Citra's picks");
        // Waiting for a known action first makes sure the dialog's list is bound before its texts
        // are read.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.dialogFragment(app).getView()).contains("Post to timeline"));
        List<String> actions = AppRobot.visibleTexts(AppRobot.dialogFragment(app).getView());
        // The list of shown texts is the failure message, so a failing run shows what was offered.
        assertFalse(actions.toString(), actions.contains("Add to radio"));
    }

    /** Opens one's profile from the drawer and long-presses the playlist in its Playlists tab. */
    private static void playlistDialog(ActivityController<MainActivity> app, String name) {
        // The drawer's cover picture opens the signed-in user's own profile.
        app.get().findViewById(R.id.imgCover).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof UserProfileFragment);
        ((ViewPager) AppRobot.main(app).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the profile pager is the Playlists tab, and waiting for the name makes sure
        // its rows are bound before the long press.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains(name));
        View profile = AppRobot.main(app).getView();
        AppRobot.longPressText(profile, name, 0);
        // Returns only once a dialog fragment is showing, so callers can read it at once.
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) != null);
    }
}
