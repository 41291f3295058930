package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for the SmartTabLayout library (only its utils-v4 part is served): a horizontal
 * scrolling row with one tab per page of a ViewPager, made by the TabProvider. Tapping a tab
 * selects its page; the selected page's tab is marked selected and scrolled into view, and the
 * pager's page changes are passed on to the listener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Makes the tab view for a page.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    private final LinearLayout tabStrip;

    private TabProvider tabProvider;

    private ViewPager.OnPageChangeListener onPageChangeListener;

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
        }
    };

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider tabProvider) {
        this.tabProvider = tabProvider;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter, and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pagerListener);
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = tabProvider.createTabView(tabStrip, i, adapter);
            final int position = i;
            tab.setOnClickListener(v -> this.viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(pagerListener);
        selectTab(viewPager.getCurrentItem());
    }

    public View getTabAt(int index) {
        return tabStrip.getChildAt(index);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        final View tab = getTabAt(position);
        if (tab != null) post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
    }
}
