/*
 * Builds a swipeable home screen whose tabs come from the menu list stored in settings, with one
 * page per supported menu type and an icon for each page. setupPager fills two parallel lists,
 * pages and icons, in the same index order. The pager adapter is built from pages, while the
 * custom tab views read icons by position, so the two lists must stay the same length.
 * onCreateView runs setupPager and attaches the adapter. setupTabLayout then selects the saved
 * starting tab, dims the unselected icons and pushes the current page title to the activity, and
 * each page change repeats the dimming and the title update.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Realm.RealmMenu;
import com.beldetia.radio.mobile.app.mari.apiclient.model.menu.MenuIconItem;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends BaseFragment {
    /**
     * Replaced on every setupPager call; it holds one entry per recognized menu item, in menu
     * order.
     */
    FragmentPagerItems pages;
    FragmentPagerItemAdapter fragmentPagerItemAdapter;
    private ViewPager mViewPager;
    private static final int[] mResId = {
            R.drawable.ic_social,
            R.drawable.ic_radio,
            R.drawable.ic_music,
            R.drawable.ic_library
    };
    SmartTabLayout viewPagerTab;
    /**
     * One icon per page, indexed like pages. The list lives in a field that survives view
     * recreation, so it is cleared before each rebuild.
     */
    private List<MenuIconItem> icons = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this clear, a second onCreateView would append to icons while pages starts
        // fresh, and tab positions would read the wrong icons.
        icons.clear();
        // Must run before setAdapter below, because it creates fragmentPagerItemAdapter.
        setupPager()
        ;
        View view = inflater.inflate(R.layout.fragment_home_test, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(fragmentPagerItemAdapter);
        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // Keeps up to four pages on each side of the current one alive, so with five or fewer tabs
        // no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        // Needs both viewPagerTab and mViewPager, so it runs only after both views are looked up.
        setupTabLayout();
        return view;
    }

    /**
     * Works only after onCreateView has set mViewPager.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    private void setupTabLayout() {
        // Skips tab setup when the fragment has no context, because the saved position is read
        // through the context.
        if (getContext() == null) return;
        setupTabLayout(SettingUtil.getHomeTabPosition(getContext()));
    }

    public void setupTabLayout(int pos) {
        LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        // The custom tab view must be set before setViewPager, which creates the tabs. Each tab is
        // an ImageView whose drawable comes from icons at the same position.
        viewPagerTab.setCustomTabView((container, position, adapter) -> {
            ImageView icon = (ImageView) inflater.inflate(R.layout.custom_tab_icon1, container, false);
            icon.setImageDrawable(icons.get(position).getDrawable(getContext()));
            return icon;
        });

        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initTabIcons(position);
                initTitle(getContext());
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Binds the tabs to the pager. ViewPager clamps pos to the page range, so the icons and
        // title are refreshed from getCurrentItem rather than from pos.
        viewPagerTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(pos);
        initTabIcons(mViewPager.getCurrentItem());
        initTitle(getContext());
    }

    public int getTabPosition() {
        return mViewPager.getCurrentItem();
    }

    private void setupPager() {
        pages = new FragmentPagerItems(getContext());
        List<com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu> menu = SettingUtil.getMenu(getContext());
        // An empty menu shows the activity's empty state; any entry hides it.
        if (menu.size()>0){
            getBaseActivity().hideEmptyStateWithButton();
        }else {
            getBaseActivity().showEmptyStateWithButton();
        }
        // Any exception stops the loop, so later menu entries get no tab, while entries added
        // before the failure are kept.
        try {
            for (int i = 0; i < menu.size(); i++) {
                switch (menu.get(i).getmType()) {
                    // A curation page receives its whole menu entry as JSON under "CURATION_PAGE".
                    case "curationPage":
                        pages.add(FragmentPagerItem.of(menu.get(i).getmDisplayName(), CurationPageFragment.class, new Bundler()
                                .putString("CURATION_PAGE", new Gson().toJson(menu.get(i))).get()));

                        // The fallback drawable is picked by display name, lowercased so "Hits"
                        // and "hits" both map to ic_star. Names not listed use ic_round_flat.
                        switch (menu.get(i).getmDisplayName().toLowerCase()) {
                            case "explore":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_discover,menu.get(i).getmIcon()));
                                break;
                            case "discover":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_discover,menu.get(i).getmIcon()));
                                break;
                            case "radio":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_radio,menu.get(i).getmIcon()));
                                break;
                            case "podcast":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_podcast,menu.get(i).getmIcon()));
                                break;
                            case "home":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_home,menu.get(i).getmIcon()));
                                break;
                            case "music":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_music,menu.get(i).getmIcon()));
                                break;
                            case "hits":
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_star,menu.get(i).getmIcon()));
                                break;
                            default:
                                icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_round_flat,menu.get(i).getmIcon()));
                                break;
                        }
                        break;
                    case "library":
                        pages.add(FragmentPagerItem.of(menu.get(i).getmDisplayName(), Library2Fragment.class));
                        icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_library,menu.get(i).getmIcon()));
                        break;
                    case "social":
                        pages.add(FragmentPagerItem.of(menu.get(i).getmDisplayName(), SocialFragment.class));
                        icons.add(new MenuIconItem(RealmMenu.getImageMenu(getContext(),menu.get(i).getmIcon()),R.drawable.ic_social,menu.get(i).getmIcon()));
                        break;
                    default:
                        // An unknown type adds neither a page nor an icon, so the two lists stay
                        // aligned.
                        Log.e("tab menu","other, type undifined");
                }
            }
        } catch (Throwable e) {
            Log.e("tab menu error", String.valueOf(e.getMessage()), e);
            // Drop a page whose icon could not be added, so pages and icons keep the same length.
            if (pages.size() > icons.size()) {
                pages.remove(pages.size() - 1);
            }
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(),pages);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fades the selected tab to 0.7 alpha and every other tab to 0.25; with four tabs and position
     * 2, tabs 0, 1 and 3 go to 0.25. The cast relies on each tab being the ImageView made by the
     * custom tab view, and the loop count matches the tab count only while icons and pages stay
     * aligned.
     */
    public void initTabIcons(int position) {
        if (getContext() == null) return;
        if (viewPagerTab != null) {
            for (int i = 0; i < icons.size(); i++) {
                ImageView tab = (ImageView) viewPagerTab.getTabAt(i);
                float a = i == position ? 0.7f : 0.25f;
                tab.animate().alpha(a).start();
            }
        }
    }

    /**
     * Sets the activity title to the current page's title. Any failure, such as the adapter or
     * pager not existing yet, leaves the title unchanged.
     */
    public void initTitle(Context context) {
        try {
            String title = (String) fragmentPagerItemAdapter.getPageTitle(mViewPager.getCurrentItem());
            setActivityTitle(title);
        }catch (Exception ignored){}
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void onPlayerChange() {

    }

    @Override
    public boolean useToolbarShadow() {
        return false;
    }

    @Override
    public boolean isDrawerRequired() {
        return true;
    }

    @Override
    public void deleteSelected(int position) {
        System.out.println("kayaknya disini");
    }

    @Override
    public String getFragmentTitle(Context context){
        try {
            return (String) fragmentPagerItemAdapter.getPageTitle(mViewPager.getCurrentItem());
        } catch (Exception ignored) {}
        return "";
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the child fragment manager through reflection
        try {
            Field chieldFragmentManager = Fragment.class.
                    getDeclaredField("mChildFragmentManager");
            chieldFragmentManager.setAccessible(true);
            chieldFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
