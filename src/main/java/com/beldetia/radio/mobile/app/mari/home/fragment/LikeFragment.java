/*
 * Shows a paged list of likes for one feed item, whose id arrives as the feedId argument set by
 * newInstance. The adapter is built and starts loading in onCreate, before any view exists.
 * onCreateView then attaches it together with an endless scroll listener that shares the list's
 * layout manager.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.adapter.LikeAdapter;

public class LikeFragment extends BaseFragment {

    private LikeAdapter mAdapter;
    private RecyclerView mRvContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have been created through newInstance, which is what puts feedId
        // into the arguments.
        String feedId = getArguments().getString("feedId");
        Log.d("FEED_ID", feedId);
        mAdapter = new LikeAdapter(getBaseActivity(), feedId);
        mAdapter.initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likes, container, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(linearLayoutManager);
        // The listener gets the same layout manager the list uses, so its position checks match
        // the rows on screen.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(linearLayoutManager));
        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_likes_title);
    }

    public static LikeFragment newInstance(String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString("feedId", feedId);
        LikeFragment likeFragment = new LikeFragment();
        likeFragment.setArguments(bundle);
        return likeFragment;
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void deleteSelected(int position) {
        // Removes the row from the adapter's data, then notifies only that position, so the list
        // animates just that one removal.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

}
