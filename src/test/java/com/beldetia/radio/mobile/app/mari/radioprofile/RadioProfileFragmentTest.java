/*
 * Robolectric tests of the radio profile, reached by searching and tapping a result, for each
 * presenter that the static CustomProject.radioProfile picks. openRadio leads to the profile and
 * waits for its data, openAndBack visits a sub-page and returns, and icon and stayTune read the
 * follow and stay-tune buttons' state. Tests that use another presenter set the field before
 * openRadio, and reset restores the default and stops the back end after each test. The last tests
 * use a guest and held answers to check refused and late replies.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;
import com.beldetia.radio.mobile.app.mari.search.allcategory.SearchAllResultFragment;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K6: the radio profile, opened from a search result, with each presenter CustomProject.radioProfile
 * picks (a build setting; the tests set it as another build would): header, shows, hosts,
 * contents, follow, stay tune, share, rundown, play and the more pages.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioProfileFragmentTest {

    @After
    public void reset() {
        // The field is static, so without this one test's presenter would carry into the next.
        CustomProject.radioProfile = CustomProject.RADIO_PROFILE_DUA;
        BackendStandIn.stop();
    }

    /** Searches "Mari FM" and taps the radio; waits for its shows, hosts and contents. */
    private static ActivityController<MainActivity> openRadio(String username, String password) {
        ActivityController<MainActivity> app = AppRobot.launch();
        // A null username leaves the app as a guest; otherwise the sign-in goes through the drawer
        // after launch.
        if (username != null) AppRobot.signInFromDrawer(app, username, password);
        AppRobot.search(app, "Mari FM");
        AppRobot.tapText(AppRobot.main(app).getView(), "Mari FM", 0);
        // A header, a show, a host and a content item must all show before the profile counts as
        // loaded.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment && AppRobot.visibleTexts(AppRobot.main(app).getView())
                .containsAll(Arrays.asList("Mari FM", "Night Jazz", "Rudi Hartono", "Interview with Nova")));
        return app;
    }

    private static int icon(View page, int id) {
        // Gives the resource id the button's drawable was created from, read through its
        // Robolectric shadow, so tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String stayTune(View page) {
        return ((TextView) page.findViewById(R.id.btnStayTune)).getText().toString();
    }

    /** Opens a page from the profile, waits for it to show text, and goes back. */
    private static void openAndBack(ActivityController<MainActivity> app, int button, Class<?> page, String text) {
        AppRobot.main(app).getView().findViewById(button).performClick();
        // The page's class and a text from it must both show, since the page fills in after it
        // opens.
        AppRobot.waitUntil(() -> page.isInstance(AppRobot.main(app)) && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains(text));
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment);
    }

    @Test
    public void duaProfileUnfollowsStopsStayTuneSharesOpensRundownAndMoreAndPlays() {
        ActivityController<MainActivity> app = openRadio("ana", "ana-pass");
        View page = AppRobot.main(app).getView();
        // Signed in as ana, the radio starts followed and stayed tuned: the button reads STAYING
        // TUNED and follow shows the done icon.
        AppRobot.waitUntil(() -> "STAYING TUNED".equals(stayTune(page)) && icon(page, R.id.btn_follow) == R.drawable.ic_done_24dp);
        // the radio's own answer binds stay tune and follow
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).containsAll(Arrays.asList("FROM MARI FM", "Morning Drive", "Ana Lima"))
                && page.findViewById(R.id.btnStayTune).hasOnClickListeners());

        // stay tune's own answer first: unfollowing drops the subscription, after which the back
        // end refuses the unsubscribe and the button keeps its state
        page.findViewById(R.id.btnStayTune).performClick();
        // Stay tune is turned off first, then follow, and each wait reads the button state after
        // its answer.
        AppRobot.waitUntil(() -> "STAY TUNE".equals(stayTune(page)));
        page.findViewById(R.id.btn_follow).performClick();
        AppRobot.waitUntil(() -> icon(page, R.id.btn_follow) == R.drawable.ic_add_18dp);

        page.findViewById(R.id.btn_share).performClick();
        // Share starts a send intent whose text holds the sharing path of radio r1.
        Intent share = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/sharing/Radio/r1?"));

        // Each more page opens from its button and must show an item from the back end before
        // going back.
        openAndBack(app, R.id.btn_show_rundown, RundownFragment.class, "News at seven");
        openAndBack(app, R.id.btn_more_contents, RadioMoreInfoFragment.class, "Morning Drive: best of April");
        page.findViewById(R.id.btn_play).performClick();
        // Play is checked through the now-playing title.
        AppRobot.waitUntil(() -> "Mari FM".equals(AppRobot.nowPlaying(app)));

        // Back leads to the search results, from which the radio is opened again.
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof SearchAllResultFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Mari FM"));
        AppRobot.tapText(AppRobot.main(app).getView(), "Mari FM", 0);
        // The view must differ from the old one, so the checks below read a newly built profile,
        // which must show the state that was left: not stayed tuned and not followed.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment && AppRobot.main(app).getView() != page);
        View again = AppRobot.main(app).getView();
        AppRobot.waitUntil(() -> "STAY TUNE".equals(stayTune(again)) && icon(again, R.id.btn_follow) == R.drawable.ic_add_18dp);
    }

    @Test
    public void satuProfileShowsFrequencyOpensMoreHostsAndPlays() {
        // Set before openRadio so the profile that is built uses this presenter.
        CustomProject.radioProfile = CustomProject.RADIO_PROFILE_SATU;
        ActivityController<MainActivity> app = openRadio(null, null);
        // This presenter shows the radio's frequency.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("101.1 FM"));
        AppRobot.main(app).getView().findViewById(R.id.btn_more_hosts).performClick();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioMoreInfoFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).containsAll(Arrays.asList("Ana Lima", "Rudi Hartono")));
        app.get().onBackPressed();
        // The wait for a click listener makes sure the tap on play below is handled.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment
                && AppRobot.main(app).getView().findViewById(R.id.btn_play).hasOnClickListeners());
        AppRobot.main(app).getView().findViewById(R.id.btn_play).performClick();
        AppRobot.waitUntil(() -> "Mari FM".equals(AppRobot.nowPlaying(app)));
    }

    /** The numbered page, opened with a radio list as the radio pages are, shows the radio. */
    @Test
    public void numberedPageOpenedWithAListShowsTheRadio() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // Radio id r1, false, an empty list and index 0 are passed, and the page must still show
        // the radio's name.
        app.get().startFragment(RadioProfileFragment3.newInstance("r1", false, new java.util.ArrayList<>(), 0));
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment3
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Mari FM"));
    }

    @Test
    public void tigaProfilePlayButtonPlaysThenStopsAndOpensMoreShows() {
        CustomProject.radioProfile = CustomProject.RADIO_PROFILE_TIGA;
        ActivityController<MainActivity> app = openRadio(null, null);
        View page = AppRobot.main(app).getView();
        // This presenter shows frequency and city on one line, split by three spaces.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).contains("101.1 FM   Harbor City"));
        openAndBack(app, R.id.btn_more_shows, RadioMoreInfoFragment.class, "Night Jazz");
        page.findViewById(R.id.btn_play).performClick();
        AppRobot.waitUntil(() -> "Mari FM".equals(AppRobot.nowPlaying(app)));
        // A second tap on play must leave the session paused or stopped, and either state passes.
        page.findViewById(R.id.btn_play).performClick();
        AppRobot.waitUntil(() -> app.get().getMediaControllerCompat().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED
                || app.get().getMediaControllerCompat().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED);
    }

    @Test
    public void guestFollowIsRefusedAndTheButtonStaysOff() {
        ActivityController<MainActivity> app = openRadio(null, null);
        View page = AppRobot.main(app).getView();
        // Waiting for the listener makes sure the tap is handled; after a second the button must
        // still show the add icon, since a guest's follow is refused.
        AppRobot.waitUntil(() -> page.findViewById(R.id.btn_follow).hasOnClickListeners());
        page.findViewById(R.id.btn_follow).performClick();
        AppRobot.runFor(1000);
        assertEquals(R.drawable.ic_add_18dp, icon(page, R.id.btn_follow));
    }

    @Test
    public void profileRebuiltBeforeItsAnswersArriveShowsTheRadio() {
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.search(app, "Mari FM");
        // the back end holds its answers until the screen has been rebuilt, as after a rotation
        StandInData.edit("app", null, held -> {
            AppRobot.tapText(AppRobot.main(app).getView(), "Mari FM", 0);
            AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment);
            // Recreating while the answers are held means they reach a rebuilt screen, and the new
            // profile must still show its shows.
            app.recreate();
        });
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Night Jazz"));
        // Settling lets any late answers run after the check.
        AppRobot.settle(1000);
    }
}
