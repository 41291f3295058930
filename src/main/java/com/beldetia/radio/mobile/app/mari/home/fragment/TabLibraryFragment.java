/*
 * Hosts a tabbed library screen: a ViewPager filled by TabLibraryAdapter and tied to a TabLayout
 * whose tab colours follow the theme. The screen is created through newInstance, which stores an
 * account id and a type in the arguments. onCreate reads them back, builds the pager adapter with
 * the child fragment manager, and onCreateView opens the pager on the tab that selectTabIndex
 * picks for the type.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.home.adapter.TabLibraryAdapter;
import com.beldetia.radio.mobile.app.mari.view.tablayout.ColorChangerTabListener;

import java.util.Objects;

public class TabLibraryFragment extends BaseFragment {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ACCOUNT_ID = "accountId";

    private TabLibraryAdapter mPagerAdapter;
    int type;
    String accountId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance; without them getArguments() is null and this
        // throws.
        type = getArguments().getInt(EXTRA_TYPE);
        accountId = getArguments().getString(EXTRA_ACCOUNT_ID);
        // The child fragment manager ties the tab pages to this fragment, and requireNonNull fails
        // fast if there is no context yet.
        mPagerAdapter = new TabLibraryAdapter(getChildFragmentManager(), Objects.requireNonNull(getContext()), accountId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_library_fragment, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager pager = view.findViewById(R.id.view_pager);
        pager.setAdapter(mPagerAdapter);
        // The listener is built with the pager and tabs but not stored; the constructor receives
        // everything it needs.
        new ColorChangerTabListener(getContext(),
                ThemeHelper.getColorAttr(getContext(), R.attr.colorTextTabLayoutHome),
                pager, tabLayout);
        int index = selectTabIndex();
        // Set after the adapter is attached, so the chosen index exists among the pages.
        pager.setCurrentItem(index);

        return view;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public boolean useToolbarShadow() {
        return false;
    }

    @Override
    public void deleteSelected(int position) {

    }

    /**
     * Maps the type to a tab position, for example type 3 gives tab 5 and type 4 gives tab 3.
     * Types 5, 7 and any unlisted value give tab 0.
     */
    private int selectTabIndex() {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 5;
            case 4:
                return 3;
            case 6:
                return 6;
            case 7:
                return 0;
            case 8:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The arguments bundle keeps the type and account id for onCreate to read back.
     */
    public static TabLibraryFragment newInstance(String accountId, int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_ACCOUNT_ID, accountId);
        TabLibraryFragment fragment = new TabLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_library_title);
    }

    /**
     * Static twin of getFragmentTitle, returning the same string without an instance.
     */
    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_library_title);
    }

}
