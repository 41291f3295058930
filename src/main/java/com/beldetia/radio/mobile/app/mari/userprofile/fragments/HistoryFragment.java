/*
 * Shows a fixed placeholder for a user's history: the view is inflated and the no-content image
 * and text are made visible, with no list, adapter or loading.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;

public class HistoryFragment  extends BaseFragment {
   View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userprofile_detail, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView)view.findViewById(R.id.img_empty);
        txtEmpty = (TextView)view.findViewById(R.id.text_empty);
        // The placeholder is forced visible right away since nothing ever loads to hide it.
        noContentView.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.drawable.no_content);
        txtEmpty.setText(getString(R.string.no_content_yet));

        return view;
    }

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        // The arguments bundle is empty, but setArguments is still called so this instance carries
        // a bundle like the other profile fragments here.
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_user_profile_history);
    }

    /**
     * With no adapter there is no load callback to remove and no row to delete, so both overrides
     * do nothing.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {


    }
    @Override
    public void deleteSelected(int pos) {

    }
}
