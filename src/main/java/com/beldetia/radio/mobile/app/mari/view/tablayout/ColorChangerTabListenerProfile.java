/*
 * Wires a TabLayout to a ViewPager in the same way as the home tab listener, but here mColor
 * drives the whole look. The selected tab gets mColor as its background with a white title, each
 * other tab is transparent with an mColor title, and the indicator uses mColor too. setColor swaps
 * the color and repaints every tab at once through initColor.
 */
package com.beldetia.radio.mobile.app.mari.view.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class ColorChangerTabListenerProfile implements TabLayout.OnTabSelectedListener {
	private Context mContext;
	private int mColor;
	private ViewPager mViewPager;
	private TabLayout mTabLayout;

	public ColorChangerTabListenerProfile(Context context, int color, ViewPager pager, TabLayout layout) {
		mContext = context;
		mColor = color;
		mViewPager = pager;
		mTabLayout = layout;

		// Creates the tabs from the adapter, so it must come before the custom-view loop; the
		// listener is added afterwards.
		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.addOnTabSelectedListener(this);

		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = mTabLayout.getTabAt(i);
			tab.setCustomView(R.layout.tab);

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

	/**
	 * Walks every tab so the selected one gets the filled style and each other tab the outlined
	 * style.
	 */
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

	private void changeTabToSelected(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		view.setBackgroundColor(mColor);
		TextView titleTv = view.findViewById(R.id.tv_title);
		titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));

		// Keeps the pager in step with the tab; initColor also reaches this line, where it
		// re-selects the current page.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	private void changeTabToUnselected(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
		TextView titleTv = view.findViewById(R.id.tv_title);
		// Unselected tabs show mColor text on a transparent background, the inverse of the
		// selected style.
		titleTv.setTextColor(mColor);
	}


	public void setColor(int c) {
		mColor = c;
		initColor();
	}
}
