/*
 * Lists a user's timeline entries, identified by username, through a TimelineAdapter from the
 * social feed package. newInstance puts the username under EXTRA_USERNAME. onCreate reads it back,
 * builds the adapter and starts its data with initData. onCreateView, called after onCreate,
 * attaches that adapter to the RecyclerView with an endless-scroll listener. The adapter's load
 * callbacks only toggle the placeholder between hidden, empty and connection-error states.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.beldetia.radio.mobile.app.mari.social.feed.TimelineAdapter;

public class TimelineFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and onCreate, so both sides must use this same constant.
     */
    public static final String EXTRA_USERNAME = "username";

    private String mUsername;
    private TimelineAdapter mAdapter;
    private RecyclerView mRvContent;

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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // mAdapter is non-null here only because onCreate has already run, and the same instance
        // is reused if the view is recreated.
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(layoutManager);
        // The listener is an inner instance of this adapter, given the layout manager that lays
        // out the list so the two agree on positions.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // Unlike the followings list there is no refresh spinner, so each callback only
                // changes the placeholder's visibility, image and text.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is dereferenced directly, so this relies on the bundle that newInstance
        // sets before the fragment is added.
        mUsername = getArguments().getString(EXTRA_USERNAME);
        mAdapter = new TimelineAdapter(getBaseActivity(), mUsername);
        mAdapter.initData();
    }

    public static TimelineFragment newInstance(@NonNull String username) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USERNAME, username);

        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_user_profile_timeline);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int pos) {
        // Removes the row from the adapter's data first, then notifies just that position so the
        // rows after it shift up by one.
        mAdapter.remove(pos);
        mAdapter.notifyItemRemoved(pos);
    }
}
