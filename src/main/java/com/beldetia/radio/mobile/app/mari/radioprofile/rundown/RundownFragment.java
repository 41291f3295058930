/*
 * Shows one radio's rundown in a list. The request starts once in onCreate, and its rows go into a
 * RundownAdapter that onCreateView only attaches. The response and the view can arrive in either
 * order, so both paths call showEmptyState, which acts only once the view exists and the load has
 * ended. The call is cancelled in onDestroy, matching its start in onCreate.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.rundown;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Rundown;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rundown page of one radio, opened from its profile and titled with the radio's name.
 */
public class RundownFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and every reader of getArguments.
     */
    private static final String EXTRA_RADIO_ID = "radioId";
    private static final String EXTRA_NAME = "radioName";

    private RundownAdapter mAdapter;
    private Call<List<Rundown>> mCall;
    private View mViewNoContent;
    /**
     * Set when the request ends, successfully or not; until then the empty view keeps its inflated
     * state.
     */
    private boolean mLoaded;

    public static RundownFragment newInstance(String radioId, String radioName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_RADIO_ID, radioId);
        args.putString(EXTRA_NAME, radioName);
        RundownFragment fragment = new RundownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new RundownAdapter(getContext());
        // Missing arguments fall back to an empty id rather than null, so the request is still
        // made.
        String radioId = getArguments() == null ? "" : getArguments().getString(EXTRA_RADIO_ID, "");
        // Starting the request here rather than in onCreateView runs it once per fragment
        // instance, even if the view is rebuilt.
        mCall = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext()).getRundown(radioId);
        mCall.enqueue(new Callback<List<Rundown>>() {
            @Override
            public void onResponse(@NonNull Call<List<Rundown>> call, @NonNull Response<List<Rundown>> response) {
                // Only a successful response with a body adds rows; an error status falls through
                // to the same loaded handling as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    mAdapter.add(response.body());
                }
                mLoaded = true;
                showEmptyState();
            }

            @Override
            public void onFailure(@NonNull Call<List<Rundown>> call, @NonNull Throwable t) {
                mLoaded = true;
                showEmptyState();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radio_more_info, container, false);
        mViewNoContent = v.findViewById(R.id.view_no_content);
        RecyclerView rvContent = v.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(mAdapter);
        // Covers a response that came before the view: mLoaded is already true, so the empty view
        // is set now.
        showEmptyState();
        return v;
    }

    /** Once loaded, shows the empty view when the rundown has no item (or could not be read). */
    private void showEmptyState() {
        if (mViewNoContent != null && mLoaded) {
            mViewNoContent.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        mCall.cancel();
        super.onDestroy();
    }

    @Override
    public String getFragmentTitle(Context context) {
        String name = getArguments() == null ? null : getArguments().getString(EXTRA_NAME);
        // An absent or empty name gives the generic rundown title; otherwise the name fills the
        // rundown_title format.
        return name == null || name.isEmpty() ? context.getString(R.string.player_rundown)
                : context.getString(R.string.rundown_title, name);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }
}
