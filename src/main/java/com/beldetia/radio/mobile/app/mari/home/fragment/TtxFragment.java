/*
 * Shows a pull-to-refresh list of curation pages for one model passed to newInstance, built like
 * the radio tab but with a single data request. initAdapter checks for an attached context and a
 * connection, logs the app in if needed, and then fetches the page list for ttxId.
 * mCurationPagesCallback replaces the rows and signals the load-state listener that onCreateView
 * set up. Both the listener and showErrorConnetion do nothing when the fragment is detached. The
 * adapter and service are made in onCreate and outlive the view.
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
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.AppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CurationService;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TtxFragment extends BaseFragment {
    ImageView imgEmpty;
    TextView txtEmpty;
    View noContentView;
    /**
     * Set, together with ttxModel, only by newInstance; every page request sends this id.
     */
    String ttxId = "";
    TtxModel ttxModel;
    private CurationService mCurationService;
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeContainer;
    private CurationAdapter mCurationAdapter;
    private AppResponse mAppResponse;
    /**
     * A plain Retrofit callback, so it checks the body and status itself.
     */
    private Callback<List<CurationPagesMetadata>> mCurationPagesCallback
            = new Callback<List<CurationPagesMetadata>>() {
        @Override
        public void onResponse(Call<List<CurationPagesMetadata>> call,
                               Response<List<CurationPagesMetadata>> response) {
            List<CurationPagesMetadata> list = response.body();
            // A null body from an error status shows the connection error. Any other null body
            // stops the spinner and leaves the current rows and empty-state views as they were.
            if (list == null) {
                if (!response.isSuccessful()) {
                    showErrorConnetion();
                    return;
                }
                if (mSwipeContainer != null)
                    mSwipeContainer.setRefreshing(false);
                return;
            }
            // Rows are replaced only when a list actually arrives, so a failed refresh keeps the
            // previous rows.
            mCurationAdapter.clearAll();
            mCurationAdapter.add(list);
            if (mSwipeContainer != null)
                mSwipeContainer.setRefreshing(false);
            // The listener is null only if a response comes before any view was made. The rows are
            // then set, but the empty view is not updated.
            if (mCurationAdapter.getOnLoadFinishState() != null) {
                // Example: if three pages arrive, the count is 3 and the empty view is hidden; if
                // an empty list arrives, the count is 0 after clearing and the "no content" view
                // shows.
                if (mCurationAdapter.getItemCount() > 0) {
                    mCurationAdapter.getOnLoadFinishState().onLoadFinish();
                } else {
                    mCurationAdapter.getOnLoadFinishState().onEmpty();
                }
            }
        }

        @Override
        public void onFailure(Call<List<CurationPagesMetadata>> call, Throwable t) {
            showErrorConnetion();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter from onCreate is reattached, so the rows survive the view being destroyed
        // and made again.
        mRvContent.setAdapter(mCurationAdapter);
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh repeats the login check and the page request for the same ttxId.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAdapter(getContext());
            }
        });

        // A request is made only when the kept adapter has no rows; otherwise the old rows are
        // shown and the spinner is stopped.
        if (mCurationAdapter.getItemCount() < 1) {
            initAdapter(getContext());
        } else {
            mSwipeContainer.setRefreshing(false);
        }

        mCurationAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // Each state checks that the fragment is attached first, because a response can
                // arrive after detaching, and getString or Glide need a context.
                if (getContext() == null)
                    return;
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                if (getContext() == null)
                    return;

                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                if (getContext() == null)
                    return;
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
                mSwipeContainer.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before onCreateView runs and kept when the view is destroyed, so the rows persist.
        mCurationAdapter = new CurationAdapter(getBaseActivity());
        mCurationService = ServiceGenerator.createCurationService(getContext());
    }

    /**
     * Like the state listener, this returns early when detached. It needs the view from
     * onCreateView and an attached context.
     */
    private void showErrorConnetion() {
        if (getContext() == null)
            return;
        if (mSwipeContainer != null)
            mSwipeContainer.setRefreshing(false);
        noContentView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(R.drawable.no_connection)
                .into(imgEmpty);
        txtEmpty.setText(getString(R.string.no_connection));
    }

    /**
     * The context parameter is not read; every check uses getContext() directly.
     */
    private void initAdapter(Context context) {
        if (getContext() == null)
            return;
        // When offline, no request is made and the error view shows, leaving any current rows.
        if (!NetworkUtil.isOnline()) {
            showErrorConnetion();
            return;
        }
        if (mSwipeContainer != null)
            mSwipeContainer.setRefreshing(true);

        // Unlike the radio tab, no app record is fetched first: the page request goes out right
        // after login, or at once if already logged in.
        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {
            AuthenticationUtils.appLogin(getContext(), new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    if (response.isSuccessful()) {
                        mCurationService.getTtxPage(ttxId).enqueue(mCurationPagesCallback);
                    } else {
                        Log.e("Login App", "" + response.message());
                        showErrorConnetion();
                    }
                }

                @Override
                public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                    Log.e("Login App", "" + t);
                    showErrorConnetion();
                }
            });

        } else {
            mCurationService.getTtxPage(ttxId).enqueue(mCurationPagesCallback);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Reads the name through the model given to newInstance, so this needs the fragment to
        // have been made that way.
        return ttxModel.getT().getName();
    }

    /**
     * Instance version of the title lookup, returning the same value as getFragmentTitle.
     */
    public String getTitle(Context context) {
        return ttxModel.getT().getName();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands the adapter to the base class's removeCallbackFinishLoad.
        removeCallbackFinishLoad(mCurationAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // The adapter's data is changed first, then only that position is reported to the
        // RecyclerView.
        mCurationAdapter.remove(position);
        mCurationAdapter.notifyItemRemoved(position);
    }

    /**
     * The model and its id are stored in fields, not in arguments; ttxId is read from the model
     * once, here.
     */
    public static TtxFragment newInstance(TtxModel ttxModel) {
        TtxFragment fragment = new TtxFragment();
        fragment.ttxModel = ttxModel;
        fragment.ttxId = ttxModel.getId();
        return fragment;
    }

}
