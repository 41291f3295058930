/*
 * Ties a TabLayout to a ViewPager, gives each tab a custom view from R.layout.tab titled with the
 * adapter's page titles, and recolors those views as the selection changes. The constructor builds
 * the views and then calls initColor. The selection callbacks and setColor reuse the same two
 * per-tab painters. Tab colors come from theme attributes, while mColor only sets the indicator.
 */
package com.beldetia.radio.mobile.app.mari.view.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;

public class ColorChangerTabListener implements TabLayout.OnTabSelectedListener {
    private Context mContext;
    private int mColor;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    public ColorChangerTabListener(Context context, int color, ViewPager pager, TabLayout layout) {
        mContext = context;
        mColor = color;
        mViewPager = pager;
        mTabLayout = layout;

        // Tabs are created here from the adapter, so the custom-view loop must follow this call;
        // the listener is added afterwards so later selections reach it.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab);

            // Every tab needs its custom view before initColor runs, because both painters use
            // getCustomView directly.
            TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            titleTv.setText(mViewPager.getAdapter().getPageTitle(i));
        }
        initColor();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        changeTabToSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        changeTabToUnselected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void initColor() {
        mTabLayout.setSelectedTabIndicatorColor(mColor);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
	        if (tab.isSelected()) {
		        changeTabToSelected(tab);
            } else {
		        changeTabToUnselected(tab);
            }
        }
    }

	/**
	 * Besides recoloring, this pushes the tab's position to the pager, so selecting a tab pages
	 * the ViewPager; when called from initColor it sets the pager to the tab that is already
	 * selected.
	 */
	private void changeTabToSelected(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		view.setBackgroundColor(ThemeHelper.getColorAttr(view.getContext(), R.attr.colorTabLayoutHome));
		TextView titleTv = view.findViewById(R.id.tv_title);
		titleTv.setTextColor(ThemeHelper.getColorAttr(view.getContext(), R.attr.colorIcon1));

		mViewPager.setCurrentItem(tab.getPosition());
	}

	private void changeTabToUnselected(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		// Both states share this background, so only the title color (colorIcon1 versus
		// colorIcon2) shows which tab is selected.
		view.setBackgroundColor(ThemeHelper.getColorAttr(view.getContext(), R.attr.colorTabLayoutHome));
		TextView titleTv = view.findViewById(R.id.tv_title);
		titleTv.setTextColor(ThemeHelper.getColorAttr(view.getContext(), R.attr.colorIcon2));
	}

	/**
	 * Repaints the indicator and every tab at once instead of waiting for the next selection
	 * change.
	 */
	public void setColor(int c) {
		mColor = c;
		initColor();
	}
}
