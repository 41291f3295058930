/*
 * Shows one curation page, a list of content sections, inside a pull-to-refresh list. newInstance
 * stores the page as JSON in the arguments, and onCreate parses it back into the page id and
 * title. The first onCreateView inflates the layout once and posts backgroundInit, which wires the
 * views, shows a loading row and starts initAdapter. initAdapter logs the app in if needed and
 * then fetches the app settings; appCallback picks the page endpoint and curationPagesCallback
 * fills a fresh adapter, inserting an ad row when ads are allowed. Every failure path ends in
 * showErrorConnection, and onDestroy cancels the two calls still held.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.NetworkUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.AppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CurationService;
import com.beldetia.radio.mobile.app.mari.helper.AppFlyerHelper;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.models.AdsCurationPage;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurationPageFragment extends BaseFragment {

    private CurationService curationService;
    /**
     * Holds the latest app-settings request so cancelAllProcess can cancel it; each refresh
     * overwrites it.
     */
    private Call<AppResponse> appCall;
    /**
     * Holds the latest page-content request, replaced on each successful app-settings response.
     */
    private Call<List<CurationPagesMetadata>> curationPagesCall;
    View view;
    View noContentView;
    View btnScroll;
    RecyclerView recyclerView;
    CurationAdapter curationAdapter;
    private SwipeRefreshLayout swipeContainer;
    ImageView imgEmpty;
    TextView txtEmpty;
    /**
     * Parsed from the EXTRA_CURATION_PAGE argument; stays null when the argument is missing.
     */
    private Menu curationPage;
    /**
     * Taken from the parsed page; when still null at the app-settings response, the hits page id
     * from that response is used.
     */
    private String curationPageId;
    /**
     * Returned as the fragment title; stays empty unless a page was parsed.
     */
    private String seltTitle = "";
    private boolean isDrawerRequire = false;

    public static final String EXTRA_CURATION_PAGE = "CURATION_PAGE";
    private static final String EXTRA_DRAWER_REQUIRE = "DRAWER_REQUIRE";


    public CurationPageFragment() {
    }

    /**
     * The page JSON and the drawer flag go into the arguments, so a recreated instance keeps both.
     */
    public static CurationPageFragment newInstance(String curationPageJson, boolean isDrawerRequire) {
        Bundle bundle = new Bundle();
        CurationPageFragment fragment = new CurationPageFragment();
        bundle.putString(EXTRA_CURATION_PAGE, curationPageJson);
        bundle.putBoolean(EXTRA_DRAWER_REQUIRE, isDrawerRequire);
        fragment.setArguments(bundle);
        // Sets the flag on this instance right away; onCreate reads it again from the arguments,
        // which also covers a recreated fragment.
        fragment.isDrawerRequire = isDrawerRequire;
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllProcess();
    }

    /**
     * Cancels whichever requests were last started, so no callback runs for a destroyed fragment
     * through these calls.
     */
    private void cancelAllProcess() {
        if (appCall != null) {
            appCall.cancel();
        }
        if (curationPagesCall != null) {
            curationPagesCall.cancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        curationService = ServiceGenerator.createCurationService(getContext());
        curationAdapter = new CurationAdapter(getBaseActivity());
        // The TypeToken gives Gson the target type for parsing the page JSON.
        Type tCurationPage = new TypeToken<Menu>() {
        }.getType();

        if (getArguments() != null) {
            isDrawerRequire = getArguments().getBoolean(EXTRA_DRAWER_REQUIRE, false);
            String jCurationPage = getArguments().getString(EXTRA_CURATION_PAGE);
            // Gson returns null for a null string, so a fragment without the argument keeps
            // curationPage null and skips the page report.
            curationPage = new Gson().fromJson(jCurationPage, tCurationPage);
            if (curationPage != null) {
                curationPageId = curationPage.getmId();
                seltTitle = curationPage.getmDisplayName();
                AppFlyerHelper.getInstance().sendPageReport(curationPageId, seltTitle);
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field, so when the view is recreated the same tree is
        // returned and backgroundInit is not posted again.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_curation_page, container, false);
        // Posting runs the view wiring and first load in a later message on the UI thread, after
        // onCreateView has returned the view.
        view.post(() -> backgroundInit(view));

        return view;
    }


    private void backgroundInit(final View view) {
        btnScroll = view.findViewById(R.id.btn_scroll);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
        swipeContainer = view.findViewById(R.id.swipe_container);
        recyclerView = view.findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(curationAdapter);
        recyclerView.setItemViewCacheSize(5);

        swipeContainer.setOnRefreshListener(this::initAdapter);

        // The placeholder row with setLoadingItem(true) shows only before the first load;
        // showErrorConnection removes it if loading fails.
        if (curationAdapter.getItemCount() < 1) {
            CurationPagesMetadata obj = new CurationPagesMetadata();
            obj.setLoadingItem(true);
            curationAdapter.add(obj);
            initAdapter();
        }

        swipeContainer.setRefreshing(false);
    }

    private void initAdapter() {
        if (getContext() == null) {
            return;
        }
        hideNoContentView();
        if (!NetworkUtil.isOnline()) {
            showErrorConnection();
            return;
        }

        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
        }

        // Without an app login, the app-settings request waits for the login response; a failed
        // login shows the connection error instead.
        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {
            AuthenticationUtils.appLogin(getContext(), new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(@NonNull Call<LoginAppResponse> call, @NonNull Response<LoginAppResponse> response) {
                    // The login response can arrive after the fragment is detached, and then
                    // nothing more is requested.
                    if (getContext() == null) return;
                    if (response.isSuccessful()) {
                        appCall = curationService.getApp(AuthenticationUtils.getLoggeInAppUserId(getContext()));
                        appCall.enqueue(appCallback);
                    } else {
                        showErrorConnection();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LoginAppResponse> call, @NonNull Throwable t) {
                    showErrorConnection();
                }
            });
        } else {
            appCall = curationService.getApp(AuthenticationUtils.getLoggeInAppUserId(getContext()));
            appCall.enqueue(appCallback);
        }

    }


    private BaseCallback<AppResponse> appCallback = new BaseCallback<AppResponse>() {
        @Override
        public void onSuccess(Call<AppResponse> call, Response<AppResponse> response) {
            AppResponse appResponse = response.body();
            if (appResponse == null) return;
            // Falls back to the app's hits page when no page id came from the arguments.
            if (curationPageId == null) curationPageId = appResponse.getCurationPages().getHitsPage();

            // The audio ad id is saved only when every level of the nested ad settings is present.
            if (appResponse.getAdsPlaceholder() != null && appResponse.getAdsPlaceholder().getZones() != null && appResponse.getAdsPlaceholder().getZones().getAudio() != null) {
                AuthenticationUtils.saveAudioAdsId(appResponse.getAdsPlaceholder().getZones().getAudio());
            }

            if (getContext() == null) return;

            try {
                // A dynamic page needs the logged-in user id as well; if curationPage is null, the
                // call throws and the catch below requests the static endpoint.
                if (curationPage.isDynamic()) {
                    curationPagesCall = curationService.getDynamicCurationPages(AuthenticationUtils.getLoggeInAppUserId(getContext()), curationPageId, AuthenticationUtils.getCurationOption(getBaseActivity()));
                } else {
                    curationPagesCall = curationService.getCurationPages(curationPageId, AuthenticationUtils.getCurationOption(getBaseActivity()));
                }
            } catch (Exception e) {
                curationPagesCall = curationService.getCurationPages(curationPageId, AuthenticationUtils.getCurationOption(getBaseActivity()));
            }

            curationPagesCall.enqueue(curationPagesCallback);
        }


        @Override
        public void onError() {
            showErrorConnection();
        }
    };

    private BaseCallback<List<CurationPagesMetadata>> curationPagesCallback = new BaseCallback<List<CurationPagesMetadata>>() {
        @Override
        public void onSuccess(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
            // A new adapter replaces the old one, so the loading row and items from an earlier
            // load disappear instead of being appended to.
            curationAdapter.clearAll();
            curationAdapter = new CurationAdapter(getBaseActivity());
            recyclerView.setAdapter(curationAdapter);

            curationAdapter.add(response.body());

            // An ad row is added only when ads are not switched off globally, the membership
            // package type is not "premium" and ads are not disabled for the curation page.
            if (!AuthenticationUtils.isAdMobDisable(SvaraApplication.getAppContext().getApplicationContext())
                    && !AuthenticationUtils.getMembership(SvaraApplication.getAppContext().getApplicationContext()).getPackageType().equals("premium")
                    && !AdmobHelper.isDisableOnPage(AdmobHelper.PAGE_CURATION)) {
                // The ad goes second when the list has more than one row, for example 6 sections
                // puts it at index 1, and first when there are 0 or 1 rows.
                curationAdapter.add(new AdsCurationPage("ads"), (curationAdapter.getItemCount() <= 1 ? 0 : 1));
            }

            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
        }

        @Override
        public void onError() {
            showErrorConnection();
        }
    };

    private void hideNoContentView() {
        if (noContentView == null) return;
        noContentView.setVisibility(View.GONE);
    }

    /**
     * Stops the refresh spinner, then shows the no-connection image and text in the no-content
     * view.
     */
    private void showErrorConnection() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
        // The no-content view appears only over an empty adapter (the first load's loading row
        // is dropped first), so a failed refresh leaves loaded items on screen.
        if (curationAdapter.getItemCount() == 1 && curationAdapter.get(0).isLoadingItem()) {
            curationAdapter.clearAll();
        }
        if (curationAdapter.getAll().isEmpty()) {
            noContentView.setVisibility(View.VISIBLE);
        }
        if (getContext() != null) {
            Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
            txtEmpty.setText(getString(R.string.no_connection));
        }
    }

    /**
     * Returns the flag read from the arguments in onCreate.
     */
    @Override
    public boolean isDrawerRequired() {
        return isDrawerRequire;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return seltTitle;
    }

    /**
     * Does nothing for this fragment.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    /**
     * Does nothing for this fragment; sections cannot be deleted here.
     */
    @Override
    public void deleteSelected(int position) {

    }
}
