/*
 * Shows the discover page, a list of content sections loaded from the server, with pull-to-refresh
 * and an empty or error view. onCreate creates the adapter and service, so they outlive view
 * recreation; onCreateView wires the views, sets a load-state listener on the adapter and loads
 * only when the adapter is empty. initAdapter checks the network and the app login, then fetches
 * the app settings, whose discover page id drives the request for the page sections.
 * mCurationPagesCallback adds the sections and reports finished or empty through the adapter's
 * listener, and request failures end in showErrorConnetion.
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

public class DiscoverFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeContainer;
    private CurationService mCurationService;
    private CurationAdapter mCurationAdapter;
    private RecyclerView mRvContent;
    /**
     * Kept from the last app-settings response; only its discover page id is read here.
     */
    private AppResponse mAppResponse;
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    public DiscoverFragment() {
    }

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);

        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter comes from onCreate, so a recreated view shows the items already loaded.
        mRvContent.setAdapter(mCurationAdapter);

        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAdapter(getContext());
            }
        });

        // A fresh load starts only when the adapter has no items; otherwise the spinner is just
        // stopped.
        if(mCurationAdapter.getItemCount()<1){

            initAdapter(getContext());
        } else {
            mSwipeContainer.setRefreshing(false);
        }

        // The listener is set on the adapter, so mCurationPagesCallback can report the outcome
        // through the adapter without touching the views directly.
        mCurationAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState(){

            @Override
            public void onLoadFinish() {
                // Each handler returns early once the fragment is detached, since it loads images
                // and strings through the context.
                if(getContext()==null) return;
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                if(getContext()==null) return;
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                if (getContext() == null) {
                    return;
                }
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
                mSwipeContainer.setRefreshing(false);

            }

        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurationAdapter = new CurationAdapter(getBaseActivity());
        mCurationService = ServiceGenerator.createCurationService(getContext());
    }



    /**
     * Stops the spinner and shows the no-connection image and text in the no-content view.
     */
    private void showErrorConnetion() {
        if (mSwipeContainer != null) {
            mSwipeContainer.setRefreshing(false);
        }
        noContentView.setVisibility(View.VISIBLE);
        // the fragment may already be detached when a request fails
        if (getContext() != null) {
            Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
            txtEmpty.setText(getString(R.string.no_connection));
        }
    }

    /**
     * The passed context supplies the user id for the app-settings request, while getContext
     * decides whether the fragment is still attached.
     */
    private void initAdapter(final Context context) {

        if(getContext()==null) return;

        if (!NetworkUtil.isOnline()) {
            showErrorConnetion();
            return;
        }

        if (mSwipeContainer != null) {
            mSwipeContainer.setRefreshing(true);
        }

        // Without an app login, the app-settings request waits for the login response; a failed or
        // rejected login is logged and shown as a connection error.
        if(!AuthenticationUtils.isAppLoggedIn(getContext())){
            AuthenticationUtils.appLogin(getContext() , new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    if(response.isSuccessful()){
                        mCurationService.getApp(AuthenticationUtils.getLoggeInAppUserId(context)).enqueue(mAppCallback);
                    } else {
                        Log.e("Login App" , "" + response.message());
                        showErrorConnetion();
                    }
                }

                @Override
                public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                    Log.e("Login App" , "" + t);
                    showErrorConnetion();
                }
            });
        } else {
            mCurationService.getApp(AuthenticationUtils.getLoggeInAppUserId(context)).enqueue(mAppCallback);
        }




    }

    private BaseCallback<AppResponse> mAppCallback = new BaseCallback<AppResponse>() {
        @Override
        public void onSuccess(Call<AppResponse> call, Response<AppResponse> response) {
            // Items are cleared before the pages are requested, so a refresh replaces content
            // rather than appending to it.
            mCurationAdapter.clearAll();

            mAppResponse = response.body();
            // The discover page id from the app settings selects which sections the next request
            // loads.
            String discoverPage = mAppResponse.getCurationPages().getDiscoverPage();
            mCurationService.getCurationPages(discoverPage, AuthenticationUtils.getCurationOption(getBaseActivity()))
                    .enqueue(mCurationPagesCallback);

        }

        @Override
        public void onError() {
            showErrorConnetion();
        }
    };


    private BaseCallback<List<CurationPagesMetadata>> mCurationPagesCallback = new BaseCallback<List<CurationPagesMetadata>>() {
        @Override
        public void onSuccess(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
            List<CurationPagesMetadata> curationPagesMetadata = response.body();

            mCurationAdapter.add(response.body());

            if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }

            // After adding, any items call onLoadFinish, which hides the no-content view; an empty
            // body list leaves 0 items and calls onEmpty.
            if(mCurationAdapter.getOnLoadFinishState()!=null){
                if(mCurationAdapter.getItemCount()>0){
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

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_discover_title);
    }

    /**
     * Gives the same title string without needing a fragment instance.
     */
    public static String getTitle(Context context)
    {
        return context.getString(R.string.fragment_discover_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands this adapter to the base class's removeCallbackFinishLoad.
        removeCallbackFinishLoad(mCurationAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // Removes the item and then notifies the list of that single position, so only that row is
        // updated.
        mCurationAdapter.remove(position);
        mCurationAdapter.notifyItemRemoved(position);
    }
}
