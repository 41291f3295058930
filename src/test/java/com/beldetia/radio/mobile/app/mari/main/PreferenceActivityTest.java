package com.beldetia.radio.mobile.app.mari.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.StandInData;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S7: a signed-in user without a preference is sent to the preference pages at start, picks a
 * radio there and is done; the pick is kept and shows on the preference page next time.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    @After
    public void reseedBackend() {
        System.clearProperty("mari.backend.data");
        BackendStandIn.stop();
    }

    @Test
    public void userWithoutPreferencePicksARadioAndIsDone() throws IOException {
        // two preferences but one preference page: the pages decide when Done shows
        StandInData.seed(data -> data.getAsJsonObject("app").getAsJsonObject("settings").getAsJsonObject("features")
                .getAsJsonArray("preferences").add(new JsonParser().parse("{\"contentType\": \"music\", \"value\": \"\"}")));
        AppRobot.signIn("citra", "citra-pass");
        ActivityController<MainActivity> app = AppRobot.launch();
        Intent started = null;
        for (Intent i; (i = shadowOf(app.get().getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PreferenceActivity.class.getName())) started = i;
        }
        assertEquals("main", started.getStringExtra("from"));

        ActivityController<PreferenceActivity> pref = Robolectric.buildActivity(PreferenceActivity.class, started).setup();
        View page = pref.get().findViewById(R.id.main_frame);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(top(page)).contains("Kota Jazz"));
        AppRobot.tapText(page, "Kota Jazz", 0);
        // the toolbar's menu is made on the next frame
        Menu menu = ((Toolbar) pref.get().findViewById(R.id.toolbar)).getMenu();
        AppRobot.waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return menu.findItem(R.id.menu_done) != null;
        });
        assertTrue(menu.findItem(R.id.menu_done).isVisible());
        assertFalse(menu.findItem(R.id.menu_next).isVisible());
        menu.performIdentifierAction(R.id.menu_done, 0);
        assertTrue(pref.get().isFinishing());

        // next time, from the drawer: the pick shows; a tap takes it back
        AppRobot.tapText(app.get().findViewById(R.id.rvDrawer), "Preference", 0);
        Intent again = shadowOf(app.get()).getNextStartedActivity();
        View page2 = Robolectric.buildActivity(PreferenceActivity.class, again).setup().get().findViewById(R.id.main_frame);
        AppRobot.waitUntil(() -> selectMark(top(page2), "Kota Jazz").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, selectMark(page2, "Mari FM").getVisibility());
        AppRobot.tapText(page2, "Kota Jazz", 0);
        AppRobot.waitUntil(() -> selectMark(page2, "Kota Jazz").getVisibility() == View.GONE);
    }

    /** The page back at its first section: a section that fills late may scroll the list. */
    private static View top(View page) {
        ((RecyclerView) page.findViewById(R.id.rv_content)).scrollToPosition(0);
        return page;
    }

    /** The selection mark of the item named so. */
    private static View selectMark(View page, String name) {
        View view = null;
        for (View v : page.getTouchables()) {
            if (v.findViewById(R.id.img_selected) != null && AppRobot.visibleTexts(v).contains(name)) view = v;
        }
        return view.findViewById(R.id.img_selected);
    }
}
