package com.beldetia.radio.mobile.app.mari.userprofile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.HistoryFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.TimelineFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserPlaylistFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserUploadFragment;

/**
 * Four fixed tabs for one user, in this order: timeline, playlists, uploads, history.
 */
public class UserProfilePagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private BaseFragment[] fragments;
    private String mUserId;

    public UserProfilePagerAdapter(FragmentManager fm, Context context, String userid) {
        super(fm);
        mContext = context;
        // The fragments are created once, up front. getItem returns these same instances, so a
        // position must be 0 to 3, which matches getCount.
        fragments = new BaseFragment[4];
        fragments[0] = TimelineFragment.newInstance(userid);
        fragments[1] = UserPlaylistFragment.newInstance(userid);
        fragments[2] = UserUploadFragment.newInstance(userid);
        fragments[3] = HistoryFragment.newInstance();
        mUserId = userid;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab title comes from its fragment, resolved with the stored context.
        return fragments[position].getFragmentTitle(mContext);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
