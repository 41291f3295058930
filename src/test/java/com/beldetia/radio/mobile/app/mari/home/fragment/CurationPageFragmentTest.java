/*
 * Loads the Home tab's curation page in a very tall window so that every section row is attached.
 * It then checks which section layouts show items, that one section is dropped, that a guest gets
 * an ad row after the first section, and that pull to refresh puts in a new adapter. A second test
 * removes the active network before launch and expects the empty view, the no-connection text and
 * no sections. sections finds the list inside the home fragment's first child fragment, and
 * filledLayouts maps each filled row back to its section's view type through the outer adapter.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H2, H3: the Home tab's curation page (a tall window, so that every section is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h7000dp")
public class CurationPageFragmentTest {

    @Test
    public void homePageShowsEachSectionLayoutWithItemsAndRefreshes() {
        RecyclerView sections = sections(AppRobot.launch());
        // 23 counts distinct view types, not rows: the TreeSet folds sections that share a layout
        // into one entry.
        AppRobot.waitUntil(() -> filledLayouts(sections).size() == 23);
        CurationAdapter adapter = (CurationAdapter) sections.getAdapter();
        for (CurationPagesMetadata section : adapter.getAll()) {
            // the section whose filter matches nothing is dropped
            assertFalse("sec-blues".equals(section.getId()));
        }
        // a guest (free) gets the ad row below the first section
        String text = String.join("|", AppRobot.visibleTexts(sections));
        // The visible texts are joined with | in on-screen order, and the whole string is the
        // assertion message, so a failure shows what was actually laid out.
        assertTrue(text, text.startsWith("RADIOS NEAR YOU|Ad|NEW MUSIC|MORE|Neon|City Lights"));

        // pull to refresh loads the page again into a new adapter
        AppRobot.pullToRefresh(sections);
        // Both loads end with the same 23 filled layouts, so only the identity of the adapter
        // tells the reloaded page from the first one.
        AppRobot.waitUntil(() -> sections.getAdapter() != adapter && filledLayouts(sections).size() == 23);
        assertNotSame(adapter, sections.getAdapter());
    }

    @Test
    public void offlineFirstLoadShowsNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is cleared before launch, so the first load already runs without
        // a connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView sections = sections(AppRobot.launch());
        // The empty view and its text are looked up from the view two parents above the list.
        View page = (View) sections.getParent().getParent();
        AppRobot.waitUntil(() -> page.findViewById(R.id.view_no_content).getVisibility() == View.VISIBLE);
        assertEquals(0, sections.getAdapter().getItemCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection),
                ((TextView) page.findViewById(R.id.text_empty)).getText().toString());
    }

    /** The sections list of the first home tab. */
    static RecyclerView sections(ActivityController<MainActivity> app) {
        HomeFragmentTest home = (HomeFragmentTest) AppRobot.main(app);
        CurationPageFragment page = (CurationPageFragment) home.getChildFragmentManager().getFragments().get(0);
        // The child fragment's view may not exist yet right after launch, so the list is fetched
        // only once it can be found.
        AppRobot.waitUntil(() -> page.getView().findViewById(R.id.rv_content) != null);
        return page.getView().findViewById(R.id.rv_content);
    }

    /** The view types of the sections shown with at least one item. */
    private static Set<String> filledLayouts(RecyclerView sections) {
        Set<String> types = new TreeSet<>();
        CurationAdapter adapter = (CurationAdapter) sections.getAdapter();
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            int position = sections.getChildAdapterPosition(row);
            RecyclerView items = row.findViewById(R.id.rv_content);
            // A row counts only while it is still bound (position not -1, RecyclerView's
            // NO_POSITION), holds an inner list driven by a BaseCurationItemAdapter, and that
            // list's first child is visible; hidden or empty inner lists are skipped.
            if (position >= 0 && items != null && items.getAdapter() instanceof BaseCurationItemAdapter
                    && items.getChildCount() > 0 && items.getChildAt(0).getVisibility() == View.VISIBLE) {
                types.add(adapter.get(position).getViewType());
            }
        }
        return types;
    }
}
