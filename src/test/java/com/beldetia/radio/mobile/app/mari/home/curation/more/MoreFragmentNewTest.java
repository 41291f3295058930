/*
 * Opens the MORE page of the Home page's NEW MUSIC section and checks that it lists the section's
 * five songs in order, with the section's name as the activity title. It then pulls to refresh and
 * checks that the same titles are back once the refresh indicator has stopped. The titles helper
 * reads only the rows the list has attached, so the tall window lets all five rows count.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * H5: a section's MORE page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MoreFragmentNewTest {

    @Test
    public void moreShowsTheWholeSectionAndRefreshes() {
        ActivityController<MainActivity> app = AppRobot.launch();
        View home = ((HomeFragmentTest) AppRobot.main(app)).getChildFragmentManager().getFragments().get(0).getView();
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(home).containsAll(Arrays.asList("NEW MUSIC", "MORE")));
        AppRobot.tapText(home, "MORE", 0);
        // The MORE fragment can become the main one before its rows are bound, so the wait also
        // needs at least five visible texts; asserting before that could read a partly filled
        // list.
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof MoreFragmentNew && AppRobot.visibleTexts(AppRobot.main(app).getView()).size() >= 5);
        assertEquals("NEW MUSIC", app.get().getTitle().toString());
        RecyclerView list = AppRobot.main(app).getView().findViewById(R.id.rv_content);
        List<String> songs = Arrays.asList("Neon", "City Lights", "Tide", "Sunny Road", "Blue Hour");
        assertEquals(songs, titles(list));

        SwipeRefreshLayout swipe = AppRobot.main(app).getView().findViewById(R.id.swipe_container);
        AppRobot.pullToRefresh(list);
        // Refresh counts as done only when the titles match again and the swipe indicator has
        // stopped; checking the titles alone could pass on the rows still shown from before the
        // refresh.
        AppRobot.waitUntil(() -> songs.equals(titles(list)) && !swipe.isRefreshing());
    }

    /**
     * Takes the first visible text of each attached child as its title and skips children with
     * none; for example, a row whose texts are [Neon, ...] adds just Neon.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppRobot.visibleTexts(list.getChildAt(i));
            if (!texts.isEmpty()) titles.add(texts.get(0));
        }
        return titles;
    }
}
