/*
 * Robolectric tests of searching from the toolbar: a matching query opens results grouped by
 * category under a title, and a query with no match shows a no-results message. The first test
 * uses AppRobot.search, and the second drives the toolbar's SearchView by hand.
 */
package com.beldetia.radio.mobile.app.mari.search.allcategory;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * S2: a query submitted in the toolbar's search opens its results, grouped by category.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAllResultFragmentTest {

    @Test
    public void submittedQueryShowsResultsByCategory() {
        ActivityController<MainActivity> app = AppRobot.launch();
        AppRobot.search(app, "jazz");
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Trio Senja"));
        List<String> texts = AppRobot.visibleTexts(AppRobot.main(app).getView());
        // The first six texts fix the order: a category title, its See all link, then items, and
        // Blue Hour shows twice among them.
        assertEquals(Arrays.asList("Music", "See all", "Blue Hour", "Trio Senja", "Blue Hour", "Artist"), texts.subList(0, 6));
        assertEquals("Results for \"jazz\"", app.get().getTitle().toString());
    }

    @Test
    public void queryWithoutMatchesSaysNoResults() {
        ActivityController<MainActivity> app = AppRobot.launch();
        MenuItem item = ((Toolbar) app.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("zzqx", true);
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("No results"));
    }
}
