/*
 * Drives the main social feed screen. The constructor creates the SocialFeedAdapter with this
 * presenter as dialog handler and calls its initData. onCreateView wires the adapter to a
 * RecyclerView with endless scrolling, pull-to-refresh and an empty/error panel, and the load
 * listeners hide the refresh spinner and show or hide that panel. A three-button floating menu
 * opens the upload and post screens, and every click first sends guests to login. onCreateView
 * must run before onClick or animateFAB, since they use the views it looks up.
 */
package com.beldetia.radio.mobile.app.mari.social.presenter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;
import com.beldetia.radio.mobile.app.mari.social.feed.SocialFeedAdapter;
import com.beldetia.radio.mobile.app.mari.upload.UploadFragment;

public class SocialPresenter1 extends BaseSocialPresenter implements View.OnClickListener {

    /**
     * Panel shown both for an empty feed and for a connection error; imgEmpty and txtEmpty switch
     * between the two.
     */
    private View noContentView;
    private ImageView imgEmpty;
    private TextView txtEmpty;

    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeContainer;


    //FAB
    private Boolean isFabOpen = false;
    /**
     * fab toggles the menu; animateFAB makes fab1 and fab2 clickable only while isFabOpen is true.
     */
    private FloatingActionButton fab,fab1,fab2;
    private Animation fab_open, fab_close,rotate_forward,rotate_backward;


    public SocialPresenter1(SocialFragment.SocialFragmentCallback socialFragmentCallback) {
        super(socialFragmentCallback);
        // The adapter is handed this presenter as its DialogActionManager.ClickOnDialog, the
        // handler whose onAction overrides are in BaseSocialPresenter.
        mAdapter = new SocialFeedAdapter(getBaseActivity(), this);
        mAdapter.initData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social, container, false);

        noContentView = rootView.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView) rootView.findViewById(R.id.img_empty);
        txtEmpty = (TextView) rootView.findViewById(R.id.text_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvContent = (RecyclerView) rootView.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(linearLayoutManager);
        // Created with mAdapter.new, so the listener is an inner instance tied to this adapter.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(linearLayoutManager));
        // Tells RecyclerView that item changes don't change its own size, so it can skip a full
        // layout pass.
        mRvContent.setHasFixedSize(true);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.fab2);

        fab_open = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),R.anim.rotate_backward);


        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);

        mSwipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes through the adapter; the load listeners below clear the
                // spinner.
                mAdapter.refresh();
            }
        });
        // Show the refresh indicator and load data if nothing is loaded yet
        mSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                // Runs once the post reaches the view's queue. If the constructor's initData
                // already filled rows, the spinner stays off; if the adapter is empty, the spinner
                // shows and initData is called again.
                if (mAdapter.getItemCount() > 0) {
                    mSwipeContainer.setRefreshing(false);
                } else {
                    mSwipeContainer.setRefreshing(true);
                    mAdapter.initData();
                }
            }
        });
        // Both this listener and onLoadFinish turn the spinner off, so whichever fires ends the
        // refresh indicator.
        mAdapter.setFirstLoadFinishedListener(new EndlessScrollAdapter.FirstLoadFinishedListener() {
            @Override
            public void onFirstLoadFinished() {
                mSwipeContainer.setRefreshing(false);
            }
        });
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                // Shows the panel with the no-content image, loaded through Glide, and its text.
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
                mSwipeContainer.setRefreshing(false);

            }

            @Override
            public void onConectionError() {
                // Same panel as onEmpty, but with the no-connection image and text.
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
                mSwipeContainer.setRefreshing(false);
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Guests never reach the switch, so even opening the menu takes them to login.
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getBaseActivity());
        } else {
            switch (v.getId()){
                case R.id.fab:
                    animateFAB();
                    break;
                // Only fab toggles the menu; fab1 and fab2 open their screens without closing it
                // or changing isFabOpen.
                case R.id.fab1:
                    getBaseActivity().startFragment(UploadFragment.newInstance());

                    break;
                case R.id.fab2:
                    getBaseActivity().startFragment(PostFragment.newInstance());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * When open, rotates fab back, plays the close animation on fab1 and fab2, makes them
     * unclickable and marks the menu closed; when closed, does the reverse. View animations only
     * change how the buttons look, so setClickable is what stops taps on them.
     */
    public void animateFAB(){
        if(isFabOpen){
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
            Log.d("SocialPresenter1","close");
        } else {
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
            Log.d("SocialPresenter1","open");
        }
    }
}
