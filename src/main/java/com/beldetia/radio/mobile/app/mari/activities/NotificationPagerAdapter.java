/*
 * Supplies two fixed pages, the activity feed at position 0 and the chat rooms at position 1. Both
 * are created once in the constructor and the same instances are returned on every call. Tab
 * titles come from each fragment's getFragmentTitle.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.directMessage.ChatRoomFragment;

public class NotificationPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment[] mFragments;
    private Context mContext;

    public NotificationPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        mFragments = new BaseFragment[2];

        mFragments[0] = ActivitiesFragment.newInstance();
        mFragments[1] = ChatRoomFragment.newInstance();

        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments[position].getFragmentTitle(mContext);
    }
}
