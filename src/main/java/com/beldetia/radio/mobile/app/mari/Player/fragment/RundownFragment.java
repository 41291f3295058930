/*
 * Fetches a radio's rundown from the API and lists it, with loading and empty states. newInstance
 * puts the radio id into the fragment arguments. onCreate reads the id back and builds an
 * authenticated RadioService and a RundownAdapter. onCreateView binds the list, the state views
 * and the back button. onViewCreated starts one asynchronous request, whose callback fills the
 * adapter or shows the empty state, and hides the loading view in both cases.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Rundown;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RundownFragment extends Fragment {

    RecyclerView rvRundown;
    View emptyState, loading;

    /**
     * Stays "" if the fragment has no arguments or the "id" key is missing.
     */
    String radioId = "";
    private RadioService radioService;
    private RundownAdapter rundownAdapter;

    public static RundownFragment newInstance(String idRadio) {
        RundownFragment fragment = new RundownFragment();

        Bundle bundle = new Bundle();
        // Kept in the arguments so the id survives when the system recreates the fragment.
        bundle.putString("id",idRadio);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, radioService and rundownAdapter stay null.
        if(getArguments() == null) return;

        radioId = getArguments().getString("id","");
        // Uses the authenticated service variant, built with this fragment's context.
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        rundownAdapter = new RundownAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rundown,container,false);

        emptyState = view.findViewById(R.id.emptyState);
        rvRundown = view.findViewById(R.id.rvRundown);
        loading = view.findViewById(R.id.loading);
        View backButton = view.findViewById(R.id.btnBack);

        rvRundown.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRundown.setAdapter(rundownAdapter);

        backButton.setOnClickListener((v)->{
            if(getActivity() == null) return;
            getActivity().onBackPressed();
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the view exists, because its callback writes to emptyState
        // and loading.
        getRundown();
    }

    private void getRundown() {
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views.
        radioService.getRundown(radioId).enqueue(new Callback<List<Rundown>>() {
            @Override
            public void onResponse(@NonNull Call<List<Rundown>> call, @NonNull Response<List<Rundown>> response) {
                // A non-2xx status, a null body and an empty list all show the empty state. Only a
                // non-empty list reaches the adapter.
                if(response.isSuccessful() && response.body() != null && !response.body().isEmpty()){
                    rundownAdapter.add(response.body());
                }else {
                    emptyState.setVisibility(View.VISIBLE);
                }
                // The loading view is hidden in both branches, so it never stays on screen after a
                // response.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<List<Rundown>> call, @NonNull Throwable t) {
                // Network and conversion errors look the same to the user as an empty result.
                emptyState.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
    }
}
