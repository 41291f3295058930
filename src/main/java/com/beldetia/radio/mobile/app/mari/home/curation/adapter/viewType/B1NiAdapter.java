/*
 * Supplies one curation section's items to a RecyclerView and renders each with
 * PreferenceTtxHolder. The host takes the layout manager from getLayoutManager and feeds items
 * through addData. RecyclerView then creates holders and binds them, and each bind is deferred
 * through the item view's message queue.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.preference.holder.PreferenceTtxHolder;

import java.util.List;

public class B1NiAdapter extends BaseCurationItemAdapter {


    public B1NiAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Delegates to the base class's grid helper with the arguments 2 and 1.
        return getGridLayoutManager(2, 1);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Forwards the whole batch to the base adapter's add, with no filtering or reordering
        // here.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Every view type gets the same holder class, so viewType is ignored.
        return new PreferenceTtxHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        // View.post runs the lambda later on the UI thread, so get(position) reads the list when
        // the runnable runs, not when RecyclerView calls this method; each bind builds a fresh
        // OnCoverClick and OnPlayClick bound to this position.
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // Constant 0, passed to every holder bind as the line number argument.
        return 0;
    }

}
