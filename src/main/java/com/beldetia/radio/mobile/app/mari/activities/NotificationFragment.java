/*
 * Hosts a two-tab ViewPager whose pages come from NotificationPagerAdapter: the activity feed and
 * the chat rooms. The pager adapter is built once in onCreate on the child fragment manager, so
 * the page fragments belong to this fragment. onCreateView attaches that adapter to the newly
 * inflated ViewPager. It then hands the ViewPager and the TabLayout, together with the host
 * activity's primary colour, to ColorChangerTabListener. The deleteSelected and
 * CallCallbackFinishLoadRemove overrides do nothing here.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.view.tablayout.ColorChangerTabListener;

public class NotificationFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NotificationPagerAdapter mPagerAdapter;
    private ColorChangerTabListener mTabListener;

    public static NotificationFragment newInstance () {
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager is needed because the page fragments are nested inside this
        // fragment.
        mPagerAdapter = new NotificationPagerAdapter(getChildFragmentManager(), getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);

        // Taken from the host activity each time the view is created and passed to the tab
        // listener.
        int primaryColor = getBaseActivity().getColors().getColor();

        mTabListener = new ColorChangerTabListener(getContext(),
                primaryColor, mViewPager, mTabLayout);

        return rootView;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Uses the same title string as ActivitiesFragment.
        return context.getString(R.string.fragment_activities_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int pos) {

    }

    @Override
    public boolean useToolbarShadow() {
        return false;
    }
}
