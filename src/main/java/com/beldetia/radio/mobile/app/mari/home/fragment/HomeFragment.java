/*
 * Hosts a tab bar linked to a pager whose pages come from HomePagerAdapter, with one icon per
 * position from mResId. Selecting a tab tells the activity which child is current, moves the pager
 * and sets the activity title, unless the activity reports offline, in which case the last tab is
 * selected instead. After each change the icons are retinted: main_icon for the selected tab and
 * colorPrimary for the rest. Title requests and player-change events are passed to the child page
 * at the selected tab.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.adapter.HomePagerAdapter;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

import java.lang.reflect.Field;

public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Indexed by tab position. initTabIcons reads a tab for every entry, and each selection reads
     * the entry at its tab's position, so the pager's page count must match the length of this
     * array.
     */
    private static final int[] mResId = {R.drawable.ic_social,
            R.drawable.ic_radio,
            R.drawable.ic_discover,
            R.drawable.ic_star,
            R.drawable.ic_library};


    private HomePagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The listener is registered before the stored tab is selected, so that selection runs
        // onTabSelected. It is the only tab listener (changeinTabSelected moves the pager): the
        // pager's own one would still get a tab that goToLibrary turned away, and the two would
        // select each other without end.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.setOnTabSelectedListener(this);

        // Restores the tab position saved in settings. This runs onTabSelected, so when offline
        // the user lands on the last tab instead.
        mTabLayout.getTabAt(SettingUtil.getHomeTabPosition(getContext())).select();

        // The icons are tinted after the restore so the selected colour lands on the restored tab.
        initTabIcons();
        initTitle(getContext());

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {

            Log.d("HomeFragment", "mPager Not Null");
        }

        // Built with the child fragment manager, so the pages are children of this fragment.
        mPagerAdapter = new HomePagerAdapter(getChildFragmentManager());


    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Worked case, offline: selecting tab 1 calls goToLibrary, which selects tab 4 and calls
        // onTabSelected again. Still offline, it selects tab 4 once more, which is now the
        // selected tab, so onTabReselected runs changeinTabSelected and shows that page.
        if ((getBaseActivity().isOnline())) {
            changeinTabSelected(tab);
        } else {
            goToLibrary();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // initTabIcons retints every tab right after, so this tint is overwritten at once.
        int pos = tab.getPosition();
        Drawable icon = ContextCompat.getDrawable(getActivity(), mResId[pos]);
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));

        tab.setIcon(icon);
        initTabIcons();

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        changeinTabSelected(tab);
    }

    private void changeinTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        Drawable icon = ContextCompat.getDrawable(getActivity(), mResId[pos]);
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.main_icon), PorterDuff.Mode.SRC_ATOP));

        tab.setIcon(icon);

        // The activity is given the chosen page before the pager moves. When the fragment is
        // detached, the title falls back to empty.
        getBaseActivity().setFragment((BaseFragment) mPagerAdapter.getItem(tab.getPosition()));
        mViewPager.setCurrentItem(tab.getPosition());
        if (getContext() != null) {
            setActivityTitle(((BaseFragment) mPagerAdapter.getItem(tab.getPosition())).getFragmentTitle(getContext()));
        } else {
            setActivityTitle("");
        }
        initTabIcons();
    }

    private void initTabIcons() {
        for (int i = 0; i < mResId.length; i++) {
            Drawable icon = ContextCompat.getDrawable(getActivity(), mResId[i]);

            if (mTabLayout.getSelectedTabPosition() != i)
                icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));
            else {
                icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.main_icon), PorterDuff.Mode.SRC_ATOP));

            }
            mTabLayout.getTabAt(i).setIcon(icon);
        }


    }


    public void initTitle(Context context) {
        // The title is taken from the pager's current item, not the tab bar's selection.
        setActivityTitle(((BaseFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).getFragmentTitle(context));
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager through reflection, so the next
            // getChildFragmentManager call builds a new one. If the field is absent, detaching
            // throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteSelected(int pos) {
        System.out.println("kayaknya disini");

    }

    @Override
    public boolean isDrawerRequired() {
        return true;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return ((BaseFragment) mPagerAdapter.getItem(mTabLayout.getSelectedTabPosition())).getFragmentTitle(context);
    }

    @Override
    public void onPlayerChange() {
        ((BaseFragment) mPagerAdapter.getItem(mTabLayout.getSelectedTabPosition())).onPlayerChange();
    }

    public void goToLibrary() {
        // The last page is the one the offline path uses as the library.
        mTabLayout.getTabAt(mPagerAdapter.getCount() - 1).select();
    }
}
