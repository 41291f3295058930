/*
 * Builds the full social feed screen: a scrolling list that pages in more data, swipe-to-refresh,
 * a placeholder for empty or failed loads, and a create-post button. The constructor creates the
 * adapter and starts its first load before any view exists. onCreateView then wires the views to
 * the adapter and registers callbacks, and every load outcome turns the refresh spinner off. The
 * click handler sends guests to login and opens the create-post dialog for everyone else.
 */
package com.beldetia.radio.mobile.app.mari.social.presenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.dialog.CreateNewPostDialog;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;
import com.beldetia.radio.mobile.app.mari.social.feed.FullFeedAdapter;

public class SocialPresenter2 extends BaseSocialPresenter
        implements View.OnClickListener {

    private View mBtnCreatePost;
    private RecyclerView mRvContent;

    private SwipeRefreshLayout mSwipeContainer;

    /**
     * Hidden when a load finishes with data, and shown with a different image and text when the
     * result is empty or the connection fails.
     */
    private View noContentView;

    private ImageView imgEmpty;
    private TextView txtEmpty;


    public SocialPresenter2(SocialFragment.SocialFragmentCallback callback) {
        super(callback);

        // Loading starts here, before onCreateView, so items may already be present by the time
        // the view is built.
        mAdapter = new FullFeedAdapter(getBaseActivity(), this);
        mAdapter.initData();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_social_full, container, false);

        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);

        // Set Up RecyclerView
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(linearLayoutManager);
        // The scroll listener is an inner class of the adapter and reads positions from this same
        // layout manager, so both must be the instance set on the list.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(linearLayoutManager));
        // Keep the layout measure the same
        mRvContent.setHasFixedSize(true);


        // Set Up Create Post Button
        mBtnCreatePost = view.findViewById(R.id.btn_create_post);
        mBtnCreatePost.setOnClickListener(this);



        // Set Up Swipe Action
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter only reloads here; the callbacks registered below turn the spinner
                // off.
                mAdapter.refresh();
            }
        });


        // Default to refreshing and check by item count;
        // if the adapter already has items, stop the loading state
        mSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so this runs after onCreateView returns. If the constructor's load
                // already produced items, the spinner is cleared; otherwise it is shown and
                // initData is called again.
                if(mAdapter.getItemCount() > 0) {
                    mSwipeContainer.setRefreshing(false);
                } else {
                    mSwipeContainer.setRefreshing(true);
                    mAdapter.initData();
                }
            }
        });




        /* Stop refreshing when the first load is finished
         * from data server, including empty data, or any error happen
         */

        mAdapter.setFirstLoadFinishedListener(new EndlessScrollAdapter.FirstLoadFinishedListener() {
            @Override
            public void onFirstLoadFinished() {
                // The first load may finish with data, with nothing or with an error, and the
                // spinner stops in each case.
                mSwipeContainer.setRefreshing(false);
            }
        });


        // Each of the three outcomes calls setRefreshing(false), so no path leaves the spinner
        // running.
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                // The placeholder views are shared with onConectionError, and each call sets both
                // the image and the text so that neither keeps the other state's content.
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));

                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));

                mSwipeContainer.setRefreshing(false);
            }
        });


        return view;
    }



    @Override
    public void onClick(View view) {
        /* Create Post Event */

        if(AuthenticationUtils.isGuest(getContext())) {
            // This check runs before the id test, so a guest is sent to login from any view that
            // uses this listener.
            AuthenticationUtils.goLogin(getBaseActivity());
            return;
        }

        // Only the create-post button opens the dialog, which is shown under the tag "dialog".
        if(view.getId() == R.id.btn_create_post) {
            CreateNewPostDialog.newInstance()
                    .show(getBaseActivity().getSupportFragmentManager(), "dialog");
        }


    }


}
