/*
 * Lists the uploads of a user given by id through a UserUploadAdapter, with the adapter's
 * EndlessScrollListener attached to scroll events. newInstance stores the id under EXTRA_USER_ID.
 * onCreate reads it back, constructs the adapter and calls initData before any view exists.
 * onCreateView, which runs afterwards, binds that adapter and a LinearLayoutManager to the
 * RecyclerView. The adapter's load callbacks toggle a placeholder for empty results and connection
 * errors.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.userprofile.adapter.UserUploadAdapter;

public class UserUploadFragment extends BaseFragment {
    /**
     * Same key string as in the playlist fragment but a separate constant, and newInstance and
     * onCreate here both use this one.
     */
    public static final String EXTRA_USER_ID = "userid";

    private String mUserId;
    private UserUploadAdapter mAdapter;
    private RecyclerView mRvContent;
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    public static UserUploadFragment newInstance(String userid) {
        Bundle args = new Bundle();
        UserUploadFragment fragment = new UserUploadFragment();
        args.putString(EXTRA_USER_ID, userid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_user_profile_upload);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment depends on being built
        // through newInstance.
        mUserId = getArguments().getString(EXTRA_USER_ID);
        mAdapter = new UserUploadAdapter(getBaseActivity(), mUserId);
        // initData is called once per fragment instance, so showing the view again does not
        // restart loading from here.
        mAdapter.initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userprofile_detail, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView)view.findViewById(R.id.img_empty);
        txtEmpty = (TextView)view.findViewById(R.id.text_empty);
        mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(linearLayoutManager);
        // The listener is an inner instance of the adapter and gets the same layout manager, so it
        // reads the positions that manager lays out.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(linearLayoutManager));

        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // Rows arrived, so the placeholder is hidden. The other two callbacks show it with
                // different art and text.
                noContentView.setVisibility(View.GONE);
            }
            @Override
            public void onEmpty() {
                noContentView.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.no_content);
                txtEmpty.setText(getString(R.string.no_content_yet));
            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.no_connection);
                txtEmpty.setText(getString(R.string.no_connection));
            }
        });
        return view;
    }

    @Override
    public void deleteSelected(int pos) {
        // Data is removed first, then only that position is notified. Removing position 1 of 4
        // leaves 3 rows, with the last two moved up by one.
        mAdapter.remove(pos);
        mAdapter.notifyItemRemoved(pos);
    }
    @Override
    public void CallCallbackFinishLoadRemove() {
        // Passes this fragment's adapter to the inherited removeCallbackFinishLoad.
        removeCallbackFinishLoad(mAdapter);
    }

}
