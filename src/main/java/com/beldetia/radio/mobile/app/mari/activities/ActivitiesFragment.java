/*
 * Shows the activity feed as a pull-to-refresh list that loads more pages as the user scrolls, and
 * lets the user mark all notifications as read. The adapter is created in onCreate and kept on the
 * fragment, and onCreateView binds it to freshly inflated views. The adapter's load-finish
 * callbacks then switch between the list and a placeholder image and message for empty or failed
 * loads. Marking all as read asks for confirmation and sends an authenticated request. On success
 * it resets the notification count and badge and reloads the feed from page 0.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitiesFragment extends BaseFragment{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRvContent;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created in onCreate rather than onCreateView, so items already loaded stay with the fragment
     * when its view is rebuilt; onCreateView depends on onCreate having run first.
     */
    private ActivitiesAdapter mAdapter;

    /**
     * Placeholder shown in place of the list when a load returns nothing or fails; imgEmpty and
     * txtEmpty inside it are filled per case.
     */
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    View btnMarkRead;

    public static ActivitiesFragment newInstance() {
        Bundle args = new Bundle();
        ActivitiesFragment fragment = new ActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activities, container, false);

        noContentView = rootView.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView) rootView.findViewById(R.id.img_empty);
        txtEmpty = (TextView) rootView.findViewById(R.id.text_empty);

        btnMarkRead = rootView.findViewById(R.id.btn_mark_read);

        mRvContent = (RecyclerView) rootView.findViewById(R.id.rv_content);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(mLinearLayoutManager);

        mRvContent.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(swipeRefresh());
        // Clearing first leaves onScroll as the only scroll listener on this RecyclerView.
        mRvContent.clearOnScrollListeners();
        mRvContent.addOnScrollListener(onScroll);

        // Posted to the view's message queue so it runs after the view is attached. If the kept
        // adapter already has items, only the spinner is stopped; otherwise the spinner is shown
        // and the first load starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getItemCount() > 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(true);
                    mAdapter.initData();
                }
            }
        });

        // Each of the three outcomes ends by stopping the refresh spinner, whichever load started
        // it.
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                // Clears any rows from an earlier load so only the placeholder with the no-content
                // image and text is visible.
                mAdapter.clearAll();
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(
                        getContext()).load(
                        R.drawable.no_content).into(
                        imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                // Same as onEmpty but with the no-connection image and message.
                mAdapter.clearAll();
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));

                swipeRefreshLayout.setRefreshing(false);
            }
        });

        btnMarkRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button sends the request; Cancel just dismisses the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(getActivity().getString(R.string.popup_activities_mark_read));
                dialog.setPositiveButton("Mark as read", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final AccountsService markAllRead = ServiceGenerator.createServiceWithAuth(AccountsService.class, getActivity());
                        Call<Void> markAllCall = markAllRead.markAllReadNotification();

                        markAllCall.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // A non-success response leaves the count, the badge and the list
                                // unchanged.
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                // Wrapped so that an exception here, such as the cast failing when
                                // the host is not a MainActivity, is only logged and the list
                                // reload below still runs.
                                try {
                                    getBaseActivity().setNotifyCount(0);

                                    MainActivity mainActivity = (MainActivity) getBaseActivity();
                                    mainActivity.setNotifyBadgeCount();
                                } catch (Exception e) {
                                    Log.e("setNotifBadge", e.getMessage());
                                }

                                // Reloads from page 0 so the list reflects the new read state;
                                // done() stops any spinner left on.
                                mAdapter.initData(new ActivitiesAdapter.refresh(){
                                    @Override
                                    public void done() {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 0);
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                            }
                        });


                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = dialog.create();

                alertDialog.show();
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ActivitiesAdapter(getBaseActivity());
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Also used as this page's tab label by NotificationPagerAdapter.
        return context.getString(R.string.fragment_activities_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Passes this fragment's adapter to the BaseFragment helper.
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int pos) {
        mAdapter.remove(pos);
        mAdapter.notifyItemRemoved(pos);
    }

    private SwipeRefreshLayout.OnRefreshListener swipeRefresh() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0; the done() callback clears the spinner the
                // gesture turned on.
                mAdapter.initData(new ActivitiesAdapter.refresh() {
                    @Override
                    public void done() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 0);
            }
        };
    }

    private RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load the next page once the last item is visible
            if (mLinearLayoutManager.findLastVisibleItemPosition() + 1 >= mLinearLayoutManager.getItemCount() && !mAdapter.isLoading()) {
                // For example, with 20 rows and row index 19 visible, 19 + 1 >= 20, so the next
                // page is requested. The isLoading check stops further scroll events from starting
                // a second request while one is still running.
                mAdapter.onLoadMore();
            }
        }
    };

    @Override
    public boolean useToolbarShadow() {
        return false;
    }

}
