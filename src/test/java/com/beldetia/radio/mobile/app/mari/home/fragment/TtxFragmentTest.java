/*
 * Drives the app through AppRobot to check a topic page. Tapping a home topic opens TtxFragment
 * with that topic's sections, and with no active network a topic page shows the no-connection view
 * instead. Both halves share one activity and one home view, so the online tap must finish and
 * back must return home before connectivity is cut and the second topic is tapped.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H6: a TTX item's page: the sections of that topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TtxFragmentTest {

    @Test
    public void topicTapShowsItsSectionsOfflineShowsNoConnection() {
        ActivityController<MainActivity> app = AppRobot.launch();
        // The home view is the first child fragment of the main page. It is taken once and reused
        // for the later Jazz tap after going back.
        View home = ((HomeFragmentTest) AppRobot.main(app)).getChildFragmentManager().getFragments().get(0).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(home).contains("Pop"));
        AppRobot.tapText(home, "Pop", 0);
        // The wait needs both the page type and one section title, so the checks below run only
        // once the sections have filled.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof TtxFragment
                && AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("POP ARTISTS"));
        assertEquals("Pop", app.get().getTitle().toString());
        String texts = String.join("|", AppRobot.visibleTexts(AppRobot.main(app).getView()));
        // The joined text must start with the radio section header and then its first radio, so
        // the order of the sections is checked and not only their presence. On failure the message
        // shows the whole joined text.
        assertTrue(texts, texts.startsWith("POP RADIOS|Mari FM") && texts.contains("POP MUSIC|") && texts.contains("The Palms"));

        app.get().onBackPressed();
        ConnectivityManager cm = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity manager report no network before
        // the next topic is opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof HomeFragmentTest);
        AppRobot.tapText(home, "Jazz", 0);
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof TtxFragment && AppRobot.main(app).getView() != null);
        View page = AppRobot.main(app).getView();
        // Offline, the page shows its no-content view, and its empty text is the no_connection
        // string rather than a list of sections.
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_no_content).getVisibility());
        assertEquals(app.get().getString(R.string.no_connection), ((TextView) page.findViewById(R.id.text_empty)).getText().toString());
    }
}
