/*
 * Shows a pull-to-refresh list whose adapter and layout manager are passed into the factory rather
 * than built by the fragment. newInstance stores the title, adapter and layout manager and calls
 * the adapter's initData. onCreateView then wires the adapter and layout manager into the inflated
 * RecyclerView. A refresh gesture calls the adapter's refresh, and the adapter's
 * first-load-finished callback stops the refresh spinner.
 */
package com.beldetia.radio.mobile.app.mari.singleList;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;

public class SingleListFragment extends BaseFragment {

    /**
     * Assigned in newInstance. It and layoutManager must be set before onCreateView, which uses
     * both without a null check.
     */
    BaseSingleListAdapter adapter;
    private String title;
    private View view;

    protected RecyclerView rvContent;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public boolean useToolbarShadow() {
        return true;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return title;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int pos) {
    }

    public static SingleListFragment newInstance(String title, BaseSingleListAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        final SingleListFragment f = new SingleListFragment();
        f.title = title;
        f.adapter = adapter;
        f.layoutManager = layoutManager;
        // initData is called while the fragment is created, before any view exists or the adapter
        // is attached to a RecyclerView.
        f.adapter.initData();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more, container, false);

            rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

            rvContent.setLayoutManager(layoutManager);
            rvContent.setAdapter(adapter);

            adapter.setFirstLoadFinishedListener(() -> {
                // Guards against the callback arriving while no refresh layout is held.
                if(swipeRefreshLayout == null) return;
                swipeRefreshLayout.setRefreshing(false);
            });

            swipeRefreshLayout.setOnRefreshListener(() -> adapter.refresh());
        }
        return view;
    }
}
