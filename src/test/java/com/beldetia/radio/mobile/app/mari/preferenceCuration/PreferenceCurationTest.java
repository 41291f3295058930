/*
 * Robolectric test of the preference page opened from the drawer. It waits for every section and
 * its items, selects two items, reopens the page to see the choices kept, and then deselects them.
 * openPreferences builds the page's activity from the intent that the drawer tap started, and mark
 * finds an item's selection mark by its text.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration;

import android.content.Intent;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.main.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H10: the preference curation page's sections of several layouts, with selectable items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PreferenceCurationTest {

    @Test
    public void sectionsOfEachLayoutSelectAndKeepTheirItems() {
        AppRobot.signIn("budi", "budi-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        View page = openPreferences(app);
        // Section titles and item names must all be laid out before any tap.
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).containsAll(Arrays.asList("PICK YOUR RADIOS", "ARTISTS YOU LIKE", "PLAYLISTS FOR YOU", "SONGS TO START WITH",
                "Kota Jazz", "Nova", "Drive time", "City Lights")));
        AppRobot.tapText(page, "Nova", 0);
        AppRobot.tapText(page, "Drive time", 0);
        // A selected item shows its mark; isShown is true only when the mark and all its parents
        // are visible.
        AppRobot.waitUntil(() -> mark(page, "Nova").isShown() && mark(page, "Drive time").isShown());

        // kept by the back end: shown again next time, and a tap takes each back
        View again = openPreferences(app);
        AppRobot.waitUntil(() -> mark(again, "Nova").isShown() && mark(again, "Drive time").isShown());
        // An item that was never tapped keeps its mark gone.
        assertEquals(View.GONE, mark(again, "The Palms").getVisibility());
        AppRobot.tapText(again, "Nova", 0);
        AppRobot.tapText(again, "Drive time", 0);
        // The second taps clear both marks.
        AppRobot.waitUntil(() -> !mark(again, "Nova").isShown() && !mark(again, "Drive time").isShown());
    }

    /** The preference page from the drawer's entry, once its sections show their items. */
    private static View openPreferences(ActivityController<MainActivity> app) {
        Intent intent = null;
        // Each pass taps the drawer entry and takes the next started intent; intents for other
        // activities are skipped until PreferenceActivity's turns up.
        while (intent == null || !PreferenceActivity.class.getName().equals(intent.getComponent().getClassName())) {
            AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Preference", 0);
            intent = shadowOf(app.get()).getNextStartedActivity();
        }
        // Robolectric only records a started activity, so a separate controller builds and sets up
        // PreferenceActivity from that intent.
        View page = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get().findViewById(R.id.main_frame);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(page).containsAll(Arrays.asList("Kota Jazz", "Nova", "Drive time", "City Lights")));
        return page;
    }

    /** The selection mark of the first item showing that name. */
    private static View mark(View page, String name) {
        // Touchable views are walked in order; the first one holding an img_selected view and the
        // name wins, and if none does the lookup throws.
        for (View v : page.getTouchables()) {
            if (v.findViewById(R.id.img_selected) != null && AppRobot.visibleTexts(v).contains(name)) return v.findViewById(R.id.img_selected);
        }
        throw new IllegalStateException("no enabled item " + name);
    }
}
