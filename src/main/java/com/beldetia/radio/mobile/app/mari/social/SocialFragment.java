/*
 * Hosts the social screen but hands its view and list actions to one of two presenters, chosen in
 * onCreate from the CustomProject.pageSocial setting. The presenter gets an anonymous callback
 * that forwards to this fragment for the activity, context, strings, the fragment itself and the
 * removal of load callbacks. Whether the navigation drawer is required is passed to newInstance.
 * That flag is kept in the arguments Bundle as well as in a field, so it is still available after
 * the system re-creates the fragment.
 */
package com.beldetia.radio.mobile.app.mari.social;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.social.presenter.BaseSocialPresenter;
import com.beldetia.radio.mobile.app.mari.social.presenter.SocialPresenter1;
import com.beldetia.radio.mobile.app.mari.social.presenter.SocialPresenter2;

public class SocialFragment extends BaseFragment {
    private BaseSocialPresenter socialPresenter;
    /**
     * Fallback for the drawer flag. When the system re-creates the fragment, this field returns to
     * false and only the arguments copy is restored.
     */
    private boolean isDrawerRequire = false;
    private static final String ARG_DRAWER_REQUIRE = "isDrawerRequire";

    /**
     * The drawer flag is held in the instance field and in the arguments Bundle.
     */
    public static SocialFragment newInstance(boolean isDrawerRequire){
        Bundle args = new Bundle();
        args.putBoolean(ARG_DRAWER_REQUIRE, isDrawerRequire);
        SocialFragment fragment = new SocialFragment();
        fragment.setArguments(args);
        fragment.isDrawerRequire = isDrawerRequire;
        return fragment;
    }

    @Override
    public boolean isDrawerRequired() {
        Bundle args = getArguments();
        // Prefers the stored argument and falls back to the field when there are no arguments or
        // the key is missing. For example, newInstance(true) yields true either way.
        return args != null ? args.getBoolean(ARG_DRAWER_REQUIRE, isDrawerRequire) : isDrawerRequire;
    }

    /**
     * Created together with the fragment, so each method reads the fragment's state at the moment
     * it is called. getContext returns null while the fragment is not attached.
     */
    private SocialFragmentCallback socialFragmentCallback = new SocialFragmentCallback() {
        @Override
        public BaseActivity getBaseActivity() {
            return SocialFragment.this.getBaseActivity();
        }
        @Override
        public Context getContext() {
            return SocialFragment.this.getContext();
        }
        @Override
        public SocialFragment getFragment() {
            return SocialFragment.this;
        }
        @Override
        public String getString(int id) {
            return SocialFragment.this.getString(id);
        }
        @Override
        public void removeCallbackFinishLoad(ListAdapter listAdapter) {
            SocialFragment.this.removeCallbackFinishLoad(listAdapter);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any pageSocial value other than PAGE_SOCIAL_1 selects SocialPresenter2.
        if(CustomProject.pageSocial == CustomProject.PAGE_SOCIAL_1){
            socialPresenter = new SocialPresenter1(socialFragmentCallback);
        }else{
            socialPresenter = new SocialPresenter2(socialFragmentCallback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on the presenter that onCreate created, since onCreate runs before onCreateView.
        return socialPresenter.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_social_title);
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_social_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Both list actions are passed unchanged to the chosen presenter.
        socialPresenter.CallCallbackFinishLoadRemove();
    }

    @Override
    public void deleteSelected(int pos) {
        socialPresenter.deleteSelected(pos);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface SocialFragmentCallback{
        public BaseActivity getBaseActivity();
        public Context getContext();
        public SocialFragment getFragment();
        public String getString(int id);
        public void removeCallbackFinishLoad(ListAdapter listAdapter);
    }
}
