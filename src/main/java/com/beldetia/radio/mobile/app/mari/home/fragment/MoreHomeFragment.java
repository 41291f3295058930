/*
 * Placeholder screen that always shows the shared no-content view with a fixed image and a COMING
 * SOON label, and loads no data. Its instance title comes from BaseFragment through
 * getFragmentTitle. The static getTitle returns the fixed text MORE for callers that have no
 * instance.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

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

public class MoreHomeFragment extends BaseFragment {

    ImageView mImageEmpty;
    TextView mTextEmpty;
    View mNoContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_home, container, false);
        mNoContentView = view.findViewById(R.id.view_no_content);
        mImageEmpty = view.findViewById(R.id.img_empty);
        mTextEmpty = view.findViewById(R.id.text_empty);
        // Made visible at once, since nothing else fills this layout.
        mNoContentView.setVisibility(View.VISIBLE);
        mImageEmpty.setImageResource(R.drawable.no_follower);
        mTextEmpty.setText("COMING SOON");
        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return super.getFragmentTitle(context);
    }

    public static String getTitle(Context context){
        return "MORE";
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
