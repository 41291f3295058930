/*
 * Shows a scrolling list of one user's followings or followers, chosen by a mode integer, with
 * pull-to-refresh and an empty or offline placeholder. newInstance stores the user id and mode
 * both in the arguments bundle and directly in fields. onCreate reads them back, builds the
 * FollowingsAdapter and starts its data with initData. onCreateView, which Android calls after
 * onCreate, wires that same adapter into the RecyclerView, the scroll listener and the swipe
 * container. The adapter's load callbacks switch between the list and the placeholder and stop the
 * refresh spinner.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.beldetia.radio.mobile.app.mari.userprofile.adapter.FollowingsAdapter;

public class FollowingsFragment extends BaseFragment {
    private String mUserId;
    // MODE_FOLLOWING lists followings, MODE_FOLLOWER lists followers
    private int MODE;
    /**
     * Placeholder container with its image and text. It is hidden when a load returns rows, and
     * shown with different art and text for an empty result or a connection error.
     */
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;
    private SwipeRefreshLayout mSwipeContainer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followings, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView)view.findViewById(R.id.img_empty);
        txtEmpty = (TextView)view.findViewById(R.id.text_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // mAdapter already exists here because onCreate runs before onCreateView. The same adapter
        // instance outlives a recreated view, so its data is not reloaded here.
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(layoutManager);
        // The scroll listener is an inner instance of this adapter and is given the same layout
        // manager, so it reads positions from the manager that actually lays out the list.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));

        mSwipeContainer = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // A pull gesture only asks the adapter to refresh. The spinner is stopped later by
                // the load callbacks below, not here.
                mAdapter.refresh();
            }
        });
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
                // Each of the outcome callbacks (rows, empty, error) turns the spinner off,
                // whichever way the load ends.
                mSwipeContainer.setRefreshing(false);
            }
            @Override
            public void onEmpty() {
                noContentView.setVisibility(View.VISIBLE);
                // The empty image is the same for both modes and only the text depends on MODE.
                // For example, MODE_FOLLOWER picks no_follower_yet, and any other unlisted value
                // falls to the generic no_content_yet.
                imgEmpty.setImageResource(R.drawable.no_follower);
                switch (MODE){
                    case FollowingsAdapter.MODE_FOLLOWING:
                        txtEmpty.setText(getString(R.string.no_following_yet));
                        break;
                    case FollowingsAdapter.MODE_FOLLOWER:
                        txtEmpty.setText(getString(R.string.no_follower_yet));
                        break;
                    default:
                        txtEmpty.setText(getString(R.string.no_content_yet));
                        break;
                }

                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.no_connection);
                txtEmpty.setText(getString(R.string.no_connection));

                mSwipeContainer.setRefreshing(false);
            }
        });
        return view;
    }

    private FollowingsAdapter mAdapter;
    private RecyclerView mRvContent;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("FOLLOWER");
        // MODE and mUserId are restored from the arguments bundle that newInstance fills.
        Bundle args = getArguments();
        if (args != null) {
            // The keys "userid" and "mode" must match the ones newInstance writes. If arguments
            // are absent, the fields keep what newInstance assigned, or null and 0 for an instance
            // built another way.
            mUserId = args.getString("userid");
            MODE = args.getInt("mode");
        }
        // The adapter is built once per fragment instance with the id and mode just read, and
        // initData starts its data before any view exists.
        mAdapter = new FollowingsAdapter(getBaseActivity(), mUserId,MODE );
        mAdapter.initData();
    }
    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands this fragment's adapter to the inherited removeCallbackFinishLoad.
        removeCallbackFinishLoad(mAdapter);
    }
    @Override
    public void deleteSelected(int pos) {
        // Data is removed before notifying so the adapter's count already matches when
        // RecyclerView lays out again. Removing position 2 of 5 leaves 4 rows and shifts the later
        // ones up by one without rebinding the whole list.
        mAdapter.remove(pos);
        mAdapter.notifyItemRemoved(pos);
    }


    public static FollowingsFragment newInstance(String userid, final int mode) {
        Bundle args = new Bundle();
        args.putString("userid", userid);
        args.putInt("mode", mode);
        FollowingsFragment fragment = new FollowingsFragment();
        fragment.setArguments(args);
        // The mode and user id also go straight into fields so they are set before onCreate.
        fragment.MODE = mode;
        fragment.mUserId = userid;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Only MODE_FOLLOWING gives "Followings". MODE_FOLLOWER and any unknown mode are titled
        // "Followers".
        switch(MODE){
            case FollowingsAdapter.MODE_FOLLOWING:
                return "Followings";
            default:
                return "Followers";
        }

    }

    @Override
    public boolean isMenuSearchVisible() {
        // Returns false for every instance, whatever the mode.
        return  false;
    }
}
