package com.beldetia.radio.mobile.app.mari.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.DiscoverFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HitsFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.LibraryFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.RadioCurationFragment;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;

/**
 * The fixed pages of HomeFragment, in the order of its tab icons: social, radio, discover, hits
 * and, last, the library. getItem hands out the same instances every time, since HomeFragment
 * also asks it for the current page's title.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final BaseFragment[] fragments;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new BaseFragment[]{SocialFragment.newInstance(false),
                RadioCurationFragment.newInstance(),
                DiscoverFragment.newInstance(),
                HitsFragment.newInstance(),
                LibraryFragment.newInstance()};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
