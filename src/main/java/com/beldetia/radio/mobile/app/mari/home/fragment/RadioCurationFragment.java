/*
 * Builds the radio tab as a pull-to-refresh list of curation rows, filled by a chain of three
 * network steps. initAdapter checks for an attached context and a connection, logs the app in if
 * needed, then requests the app record. mAppCallback reads the radio page id from that record and
 * requests the pages, and mCurationPagesCallback adds them to the adapter. The load-state listener
 * set in onCreateView then either hides the empty view or shows a "no content" message. The
 * adapter and service are made in onCreate and kept across view recreation, so onCreate must run
 * before onCreateView.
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

public class RadioCurationFragment extends BaseFragment {

    /**
     * Empty-state views shared by showErrorConnetion and the load-state listener; they stay null
     * until onCreateView has run.
     */
    ImageView imgEmpty;
    TextView txtEmpty;
    View noContentView;
    private CurationService mCurationService;
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeContainer;
    private CurationAdapter mCurationAdapter;
    /**
     * Holds the last app response from the first request; the radio page id for the second request
     * is read from it.
     */
    private AppResponse mAppResponse;

    /**
     * First step of a load. The pages callback is read only when this runs, after construction, so
     * its later declaration is fine in Java.
     */
    private BaseCallback<AppResponse> mAppCallback = new BaseCallback<AppResponse>() {
        @Override
        public void onSuccess(Call<AppResponse> call, Response<AppResponse> response) {
            // Rows are cleared only once the app response arrives, so the old list stays on screen
            // during login and the first request; the pages callback that follows only appends.
            mCurationAdapter.clearAll();
            mAppResponse = response.body();
            String radioPage = mAppResponse.getCurationPages().getRadioPage();
            // The curation option is read fresh on each load, so a changed option takes effect on
            // the next refresh.
            mCurationService.getCurationPages(radioPage, AuthenticationUtils.getCurationOption(getBaseActivity()))
                    .enqueue(mCurationPagesCallback);
        }

        @Override
        public void onError() {
            showErrorConnetion();
        }
    };

    /**
     * Second and last step of a load: appends the fetched pages, stops the spinner and tells the
     * listener whether anything is now shown.
     */
    private BaseCallback<List<CurationPagesMetadata>> mCurationPagesCallback
            = new BaseCallback<List<CurationPagesMetadata>>() {
        @Override
        public void onSuccess(Call<List<CurationPagesMetadata>> call,
                              Response<List<CurationPagesMetadata>> response) {
            List<CurationPagesMetadata> list = response.body();
            mCurationAdapter.add(list);
            if (mSwipeContainer != null)
                mSwipeContainer.setRefreshing(false);

            // The listener is set in onCreateView, so it is null only if pages arrive before any
            // view was made. With no listener the rows are still added, but the empty view is left
            // alone.
            if (mCurationAdapter.getOnLoadFinishState() != null) {
                // The check uses the adapter's total count after adding, so an empty page list
                // still counts as loaded if rows remain.
                if (mCurationAdapter.getItemCount() > 0) {
                    mCurationAdapter.getOnLoadFinishState().onLoadFinish();
                } else {
                    mCurationAdapter.getOnLoadFinishState().onEmpty();
                }
            }
        }

        @Override
        public void onError() {
            showErrorConnetion();
        }
    };

    public static RadioCurationFragment newInstance() {
        return new RadioCurationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter from onCreate is reattached, so rows loaded before the view was destroyed
        // reappear without a new request.
        mRvContent.setAdapter(mCurationAdapter);

        mSwipeContainer = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh reruns the whole chain, including the login check and the app request.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAdapter(getContext());
            }
        });

        // A load starts only when the kept adapter is empty. Otherwise the existing rows are shown
        // and the spinner is cleared.
        if (mCurationAdapter.getItemCount() < 1) {
            initAdapter(getContext());
        } else {
            mSwipeContainer.setRefreshing(false);
        }

        // The same three outcomes are shown for loaded, empty and connection-error states; each
        // one also stops the spinner.
        mCurationAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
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
        // Both objects are made here rather than in onCreateView, so they outlive the view and
        // exist before onCreateView reads them.
        mCurationAdapter = new CurationAdapter(getBaseActivity());
        mCurationService = ServiceGenerator.createCurationService(getContext());
    }

    /**
     * This uses views found in onCreateView, so call it only once the view exists. Of the views,
     * only the swipe container is null-checked. When detached it only stops the spinner.
     */
    private void showErrorConnetion() {
        if (mSwipeContainer != null)
            mSwipeContainer.setRefreshing(false);
        if (getContext() == null)
            return;
        noContentView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(R.drawable.no_connection)
                .into(imgEmpty);
        txtEmpty.setText(getString(R.string.no_connection));
    }

    /**
     * The context parameter is used only to look up the logged-in app user id. The attach and
     * login checks use getContext() directly.
     */
    private void initAdapter(final Context context) {
        if (getContext() == null)
            return;

        // When offline, no request is made and the error view shows right away, leaving any
        // current rows in place.
        if (!NetworkUtil.isOnline()) {
            showErrorConnetion();
            return;
        }
        if (mSwipeContainer != null)
            mSwipeContainer.setRefreshing(true);

        // When the app is not logged in, the app request waits for a successful login. A failed or
        // unsuccessful login ends the chain with the connection error.
        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {
            AuthenticationUtils.appLogin(getContext(), new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    if (response.isSuccessful()) {
                        mCurationService.getApp(AuthenticationUtils
                                .getLoggeInAppUserId(context)).enqueue(mAppCallback);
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
            mCurationService.getApp(AuthenticationUtils
                    .getLoggeInAppUserId(context)).enqueue(mAppCallback);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_radio_title);
    }

    /**
     * Static twin of getFragmentTitle, giving the same string so callers can get the tab title
     * without an instance.
     */
    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_radio_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands the adapter to the base class's removeCallbackFinishLoad.
        removeCallbackFinishLoad(mCurationAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // The row is dropped from the adapter's data first, then the RecyclerView is told about
        // that single position so it updates just that row.
        mCurationAdapter.remove(position);
        mCurationAdapter.notifyItemRemoved(position);
    }
}
