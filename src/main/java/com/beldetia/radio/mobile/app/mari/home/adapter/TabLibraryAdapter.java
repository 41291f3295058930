/*
 * Feeds a ViewPager with seven library pages for one account, one page per index of the parallel
 * TYPES and TITLES arrays. getItem builds a new Library2DetailFragment from the account id and the
 * type code at that index, and getPageTitle reads the string at the same index. Position i
 * therefore always pairs TYPES[i] with TITLES[i].
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.fragment.Library2DetailFragment;

/**
 * The library tabs of one account, one Library2DetailFragment per type. The page order is the
 * one TabLibraryFragment.selectTabIndex maps to: playlist, music, artist, radio, radio content,
 * album, upload.
 */
public class TabLibraryAdapter extends FragmentPagerAdapter {
    /**
     * Same codes in the same order as in LibrarySpinnerAdapter. getCount uses this array's length,
     * so TITLES must be at least as long.
     */
    private static final int[] TYPES = {7, 1, 2, 4, 8, 3, 6};
    private static final int[] TITLES = {R.string.fragment_library_playlist, R.string.fragment_library_music,
            R.string.fragment_library_artist, R.string.fragment_library_radio, R.string.fragment_library_radio_content,
            R.string.fragment_library_album, R.string.fragment_library_upload};
    private final Context mContext;
    private final String mAccountId;

    public TabLibraryAdapter(FragmentManager fm, Context context, String accountId) {
        super(fm);
        mContext = context;
        mAccountId = accountId;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 3 builds the page for type 4, titled with fragment_library_radio.
        return Library2DetailFragment.newInstance(mAccountId, TYPES[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }
}
