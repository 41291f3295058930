/*
 * Checks theme switching from the drawer's Themes page on a tall screen, reading colors through
 * ThemeHelper.getColorAttr on colorBackground1. Choosing dark starts MainActivity again with
 * clear-top and new-task flags, and a launch from that Intent shows the dark color and the dark
 * check mark. Choosing light and then leaving at once must start no MainActivity, yet the next
 * fresh launch shows the light color again.
 */
package com.beldetia.radio.mobile.app.mari.themes;

import android.content.Intent;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S11: the drawer's Themes switches to the dark theme, and the app starts again in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ThemesFragmentTest {

    private static View openThemes(ActivityController<MainActivity> app) {
        AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Themes", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof ThemesFragment);
        return AppRobot.main(app).getView();
    }

    @Test
    public void darkThemeRestartsTheAppDark() {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        // The light background color, read from the theme attribute before any switch.
        assertEquals(0xFFF2F2F2, ThemeHelper.getColorAttr(app.get(), R.attr.colorBackground1));
        View themes = openThemes(app);
        assertEquals(View.VISIBLE, themes.findViewById(R.id.checkLight).getVisibility());
        themes.findViewById(R.id.btnDark).performClick();
        // Started activities are read only after the clock has run, so a delayed start is caught
        // too.
        AppRobot.runFor(1600);
        Intent restart = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must match exactly: both set and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

        // Launching from the recorded Intent plays the part of the restart itself.
        ActivityController<MainActivity> dark = AppRobot.launch(restart);
        assertEquals(0xFF303030, ThemeHelper.getColorAttr(dark.get(), R.attr.colorBackground1));
        assertEquals(View.VISIBLE, openThemes(dark).findViewById(R.id.checkDark).getVisibility());

        // leaving at once keeps the saved theme for the next start, without a restart now
        while (shadowOf(dark.get()).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        // The empty loop above drains the activities the dark launch itself started, so the check
        // below sees only what follows this click.
        openThemes(dark).findViewById(R.id.btnLight).performClick();
        dark.get().onBackPressed();
        AppRobot.runFor(1600);
        // Every start after leaving is checked: any may be something the launch opened late, but
        // none may be MainActivity.
        for (Intent next; (next = shadowOf(dark.get()).getNextStartedActivity()) != null; ) {
            // what the start opened late may come now, but no restart
            assertNotEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
        // A fresh launch reads the saved theme and must show the light color again.
        assertEquals(0xFFF2F2F2, ThemeHelper.getColorAttr(AppRobot.launch().get(), R.attr.colorBackground1));
    }
}
