/*
 * Shows one list row, with its title set in code and both of its buttons hidden, whose vertical
 * list is filled by a RadioLibrarySubscribeAdapter. The listener given to newInstance is passed to
 * the adapter's getSubscribe on the first load in onCreate and on every refresh call. The host
 * activity must be a BaseActivity, because onCreate casts to it.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.subscribe.RadioLibrarySubscribeAdapter;

public class RadioSubscribeFragment extends Fragment {

    RecyclerView recyclerView;
    RadioLibrarySubscribeAdapter adapter;
    private SubScribeListener subScribeListener;

    public static RadioSubscribeFragment newInstance(SubScribeListener subScribeListener) {
        RadioSubscribeFragment fragment = new RadioSubscribeFragment();
        // The listener is kept in a field, not in the arguments, so only newInstance sets it.
        fragment.subScribeListener = subScribeListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RadioLibrarySubscribeAdapter((BaseActivity) getActivity());

        // Loading starts in onCreate, before any view exists, so data can arrive while the view is
        // still being made.
        adapter.getSubscribe(getContext(), subScribeListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the curation row layout; the more and action buttons are hidden because this row
        // offers neither.
        View view = inflater.inflate(R.layout.row_curation, container, false);

        View btnMore = view.findViewById(R.id.btnMore);
        View btnAction = view.findViewById(R.id.btnAction);
        btnAction.setVisibility(View.GONE);
        btnMore.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        TextView title = view.findViewById(R.id.tv_row_title);
        title.setText("Stay Tuned");

        return view;
    }

    /**
     * Reloads through the adapter with the same listener. The adapter is made in onCreate, so this
     * needs onCreate to have run first.
     */
    public void refresh() {
        adapter.getSubscribe(getContext(), subScribeListener);
    }

    /**
     * Passed to the adapter on each load, so the host can react to whether the list has data.
     */
    public interface SubScribeListener {
        void onDataReceived(boolean hasData);
    }
}
