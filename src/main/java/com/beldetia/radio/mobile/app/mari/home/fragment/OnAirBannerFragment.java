/*
 * Builds its view in code as a single grey ImageView instead of inflating a layout, and registers
 * itself as that view's click listener. newInstance returns an instance without arguments.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;

public class OnAirBannerFragment extends BaseFragment implements View.OnClickListener {
    private BaseActivity mActivity;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment after a
     * configuration change or process restart.
     */
    public OnAirBannerFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity as the context; only the grey background shows, because no image is
        // set.
        ImageView banner = new ImageView(getActivity());
        banner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_500));
        banner.setOnClickListener(this);
        return banner;
    }

    public static OnAirBannerFragment newInstance() {
        return new OnAirBannerFragment();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
