/*
 * Shows the hits section as a pull-to-refresh list of curation pages, loaded in two chained
 * requests. initAdapter checks that the fragment is attached and online, logs the app in if
 * needed, then requests the app record with mAppCallback. That callback clears the adapter, reads
 * the hits page URL from the record and requests the page list with mCurationPagesCallback. That
 * callback fills the adapter and reports loaded or empty through the listener set in onCreateView.
 * A failure at any step ends in showErrorConnetion, which stops the spinner and shows the
 * no-connection panel.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.beldetia.radio.mobile.app.mari.NetworkUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.AppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CurationService;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HitsFragment extends BaseFragment {

    /**
     * Up to 50 scrolled-off rows are kept ready for reuse without being bound again.
     */
    private static final int RECYCLER_VIEW_CACHE_SIZE = 50;

    /**
     * Views of the shared empty and no-connection panel, bound in onCreateView and filled by
     * showErrorConnetion and the load-finish listener.
     */
    ImageView imgEmpty;
    TextView txtEmpty;
    View noContentView;

    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeContainer;

    /**
     * App record from the last getApp call; only its hits page URL is read here.
     */
    private AppResponse mAppResponse;

    private CurationAdapter mCurationAdapter;
    private CurationService mCurationService;

    /**
     * The adapter is cleared only once a new app record arrives, so a refresh replaces the list
     * instead of appending to it.
     */
    private BaseCallback<AppResponse> mAppCallback = new BaseCallback<AppResponse>() {
        @Override
        public void onSuccess(Call<AppResponse> call, Response<AppResponse> response) {
            mCurationAdapter.clearAll();
            mAppResponse = response.body();
            String url = mAppResponse.getCurationPages().getHitsPage();
            mCurationService.getCurationPages(url,AuthenticationUtils.getCurationOption(getBaseActivity())).enqueue(mCurationPagesCallback);
        }

        @Override
        public void onError() {
            showErrorConnetion();
        }

    };

    /**
     * Appends the fetched pages to the adapter that mAppCallback just cleared, then reports the
     * result. For example, 0 items calls onEmpty and shows the no-content panel, while 3 items
     * calls onLoadFinish and hides it.
     */
    private BaseCallback<List<CurationPagesMetadata>> mCurationPagesCallback = new BaseCallback<List<CurationPagesMetadata>>() {
        @Override
        public void onSuccess(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
            mCurationAdapter.add(response.body());
            // The swipe container is null until onCreateView has run, hence the check.
            if (mSwipeContainer != null) mSwipeContainer.setRefreshing(false);

            // The listener is null until onCreateView sets it. In that case the panel is left as
            // it is.
            if (mCurationAdapter.getOnLoadFinishState() != null)
                if (mCurationAdapter.getItemCount() > 0) {
                    mCurationAdapter.getOnLoadFinishState().onLoadFinish();
                } else {
                    mCurationAdapter.getOnLoadFinishState().onEmpty();
                }

        }

        @Override
        public void onError() {
            showErrorConnetion();
        }

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hits, container, false);

        noContentView = v.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView) v.findViewById(R.id.img_empty);
        txtEmpty = (TextView) v.findViewById(R.id.text_empty);

        //Set the Recyclerview
        mRvContent = (RecyclerView) v.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter comes from onCreate, so its items outlive this view and are shown again when
        // the view is rebuilt.
        mRvContent.setAdapter(mCurationAdapter);
        mRvContent.setItemViewCacheSize(RECYCLER_VIEW_CACHE_SIZE);


        mSwipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Setup refresh listener which triggers new data loading
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the whole chain again, including the online and login checks.
                initAdapter(getContext());
            }
        });


        // Data is only fetched when the adapter is empty. A rebuilt view that still holds items
        // just stops the spinner.
        if (mCurationAdapter.getItemCount() < 1) {
            initAdapter(getContext());
        } else {
            mSwipeContainer.setRefreshing(false);
        }
        mCurationAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                // The empty state and the connection-error state share one panel and differ only
                // in image and text.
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

        return v;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and service are created here rather than in onCreateView, so the two
        // callbacks and any rebuilt view use the same instances.
        mCurationAdapter = new CurationAdapter(getBaseActivity());
        mCurationService = ServiceGenerator.createCurationService(getContext());
    }

    private void showErrorConnetion() {
        if (null != mSwipeContainer)
            mSwipeContainer.setRefreshing(false);
        // The spinner is stopped first. Once detached, getContext is null and Glide.with and
        // getString would need a context, so the method returns early.
        if (getContext() == null) return;
        noContentView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
        txtEmpty.setText(getString(R.string.no_connection));

    }

    /**
     * Offline returns before the spinner starts. Otherwise the spinner shows, and the app is
     * logged in first when needed: a successful login goes on to getApp, while an error response
     * or a failure is logged and shown as no connection. The context argument is used only for the
     * user id lookup.
     */
    private void initAdapter(final Context context) {
        if (getContext() == null) return;
        if (!NetworkUtil.isOnline()) {
            showErrorConnetion();
            return;
        }

        if (null != mSwipeContainer)
            mSwipeContainer.setRefreshing(true);

        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {
            AuthenticationUtils.appLogin(getContext(), new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    if (response.isSuccessful()) {
                        mCurationService.getApp(AuthenticationUtils.getLoggeInAppUserId(context)).enqueue(mAppCallback);
                    } else {
                        Log.e("Login App", response.message() + "");
                        showErrorConnetion();
                    }
                }

                @Override
                public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                    Log.e("Login App", t + "");
                    showErrorConnetion();
                }
            });
        } else {
            mCurationService.getApp(AuthenticationUtils.getLoggeInAppUserId(context)).enqueue(mAppCallback);
        }

    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_hits_title);
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_hits_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mCurationAdapter);
    }

    @Override
    public void deleteSelected(int pos) {
        // The item is removed from the adapter before notifyItemRemoved, so the RecyclerView
        // updates just that row. pos must be a valid position.
        mCurationAdapter.remove(pos);
        mCurationAdapter.notifyItemRemoved(pos);
    }

    public static HitsFragment newInstance() {
        return new HitsFragment();
    }

    @Override
    public void onPlayerChange() {
        // The adapter is null before onCreate. Otherwise every row is rebound so it reflects the
        // player change.
        if (mCurationAdapter != null)
            mCurationAdapter.notifyDataSetChanged();

    }
}
