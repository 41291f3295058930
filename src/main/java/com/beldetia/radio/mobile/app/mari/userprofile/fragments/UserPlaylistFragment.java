/*
 * Lists a user's playlists, keyed by user id, through a UserPlaylistAdapter. newInstance stores
 * the id under EXTRA_USER_ID. onCreate reads it back, builds the adapter and calls initData.
 * onCreateView, called after onCreate, sets that adapter on the RecyclerView with a
 * LinearLayoutManager. The adapter's load callbacks show or hide the placeholder image and text,
 * with separate art for an empty result and a connection error.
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
import com.beldetia.radio.mobile.app.mari.userprofile.adapter.UserPlaylistAdapter;

public class UserPlaylistFragment extends BaseFragment {
    /**
     * Key written by newInstance and read by onCreate. Its value is the user id string passed to
     * the adapter.
     */
    public static final String EXTRA_USER_ID = "userid";
    private String mUserId;
    private UserPlaylistAdapter mAdapter;
    private RecyclerView mRvContent;
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;
    public static UserPlaylistFragment newInstance(String userid) {
        Bundle args = new Bundle();
        UserPlaylistFragment fragment = new UserPlaylistFragment();
        args.putString(EXTRA_USER_ID, userid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle from newInstance. The adapter is created here once per fragment
        // instance, so a recreated view keeps the same data holder.
        mUserId = getArguments().getString(EXTRA_USER_ID);
        mAdapter = new UserPlaylistAdapter(getBaseActivity(), mUserId);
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
        // Setting the existing adapter works because onCreate always precedes onCreateView in the
        // fragment lifecycle.
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // A finished load with rows hides the placeholder. The empty and error states
                // reuse the same view with a different image and text.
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
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_user_profile_playlist);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int pos) {
        // Removing the data before notifyItemRemoved keeps the adapter's count in step with what
        // RecyclerView expects. For example, deleting position 0 from 3 rows leaves 2, both moved
        // up by one.
        mAdapter.remove(pos);
        mAdapter.notifyItemRemoved(pos);
    }
}
