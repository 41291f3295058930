package com.beldetia.radio.mobile.app.mari.home.curation.adapter;

import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;

/**
 * H4: taps and long-presses on the items of the Home page's sections (a tall window, so that every
 * section is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CurationItemTapTest {

    @Before
    public void startupPopupsSeen() {
        AppRobot.startupPopupsSeen();
    }

    @Test
    public void tapOpensPagePlaysSectionAndLongPressShowsActions() {
        ActivityController<MainActivity> app = AppRobot.launch();
        View page = homePage(app, "Nova");
        AppRobot.tapText(page, "Nova", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ArtistFragment);
        app.get().onBackPressed();
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);

        // a podcast plays (after an ad, for a guest) with its section as the queue
        AppRobot.tapText(page, "Late Set replay", 0);
        AppRobot.waitUntil(() -> "rc3".equals(SvaraMediaPlayer.getInstance().getCurrentPlayable().getId()));
        assertEquals(3, SvaraMediaPlayer.getInstance().getQueue().size());
        assertEquals("CurationPageContent", SvaraMediaPlayer.getInstance().getCurrentPlayable().getSourceContentType());

        AppRobot.longPressText(page, "Trio Senja", 0);
        AppRobot.waitUntil(() -> AppRobot.dialogFragment(app) instanceof ActionDialog);
    }

    @Test
    public void songTapPlaysAMixForFreeMembersAndTheSectionForPremium() {
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.tapText(homePage(app, "Neon"), "Neon", 0);
        AppRobot.waitUntilTimed(() -> "Neon".equals(AppRobot.playing(app)));
        assertEquals("MixMusic", SvaraMediaPlayer.getInstance().getCurrentPlayable().getSourceContentType());
        assertEquals(1, SvaraMediaPlayer.getInstance().getQueue().size());
        app.pause().stop().destroy();

        AppRobot.signIn("ana", "ana-pass");
        ActivityController<MainActivity> premium = AppRobot.launch();
        AppRobot.tapText(homePage(premium, "Neon"), "Neon", 0);
        AppRobot.waitUntilTimed(() -> "Neon".equals(AppRobot.playing(premium))
                && "CurationPageContent".equals(SvaraMediaPlayer.getInstance().getCurrentPlayable().getSourceContentType()));
        assertEquals(5, SvaraMediaPlayer.getInstance().getQueue().size());
    }

    /** The Home tab's page, once it shows that text. */
    static View homePage(ActivityController<MainActivity> app, String text) {
        View page = ((HomeFragmentTest) AppRobot.main(app)).getChildFragmentManager().getFragments().get(0).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).contains(text));
        return page;
    }
}
