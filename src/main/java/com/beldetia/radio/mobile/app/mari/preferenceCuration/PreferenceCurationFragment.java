/*
 * Shows one preference curation page, whose sections are fetched by page id from the curation
 * service. onCreate puts a loading item into the adapter and starts load, logging the app in first
 * when there is no app session. load replaces the loading item with the sections; a failure or an
 * empty answer goes to showError, which empties the list and shows the empty text. Because these
 * answers can come before or after the view exists, onCreateView sets the empty text from the
 * adapter's size, and showError checks for a missing view. onDestroy cancels the page request.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One page of the preference onboarding: the sections of a preference curation page, whose items
 * the user selects (CurationPreferenceHolder rows).
 */
public class PreferenceCurationFragment extends BaseFragment {
    private static final String EXTRA_PAGE_ID = "pageId";
    private CurationPreferenceAdapter adapter;
    /**
     * The page request, kept so that onDestroy can cancel it.
     */
    private Call<List<CurationPagesMetadata>> call;
    private TextView txtEmpty;

    public static PreferenceCurationFragment newInstance(String curationPageId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PAGE_ID, curationPageId);
        PreferenceCurationFragment fragment = new PreferenceCurationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CurationPreferenceAdapter();
        // A placeholder flagged as loading, so the list is not empty while the answer is pending.
        CurationPagesMetadata loading = new CurationPagesMetadata();
        loading.setLoadingItem(true);
        adapter.add(loading);
        // The page is public, but its item lists are asked for with the app id, so an app session
        // comes first.
        if (AuthenticationUtils.isAppLoggedIn(getContext())) load();
        else AuthenticationUtils.appLogin(getContext(), new BaseCallback<LoginAppResponse>() {
            @Override
            public void onSuccess(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                // An HTTP error from the login is handled like a failed login.
                if (response.isSuccessful()) load();
                else showError();
            }

            @Override
            public void onError() {
                showError();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference_curation, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        txtEmpty = view.findViewById(R.id.text_empty);
        // If showError ran before the view existed, the list is already empty and the text is
        // shown here; while the loading item is present, the text stays hidden.
        txtEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private void load() {
        // The login callback can arrive after the fragment has left its activity; in that case no
        // request is made.
        if (getContext() == null) return;
        // Needs the page id that newInstance put into the arguments; the map passed with it is
        // empty.
        call = ServiceGenerator.createCurationService(getContext())
                .getCurationPages(getArguments().getString(EXTRA_PAGE_ID), new HashMap<>());
        call.enqueue(new BaseCallback<List<CurationPagesMetadata>>() {
            @Override
            public void onSuccess(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
                // Cleared first in every branch, so the loading item never stays next to the
                // sections or the empty text.
                adapter.clearAll();
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) adapter.add(response.body());
                else showError();
            }

            @Override
            public void onError() {
                showError();
            }
        });
    }

    /**
     * Drops the loading row and says that there is nothing to choose from.
     */
    private void showError() {
        // Can run before onCreateView, while txtEmpty is still null; onCreateView then shows the
        // text itself, because the adapter is empty.
        adapter.clearAll();
        if (txtEmpty != null) txtEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) call.cancel();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_preference_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
