/*
 * Supplies one curation section's items to a RecyclerView and renders every row with
 * CardViewHolder through the base linear layout helper. The host obtains the layout manager,
 * pushes items through addData, and RecyclerView creates and binds holders, with each bind queued
 * on the item view.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CardViewHolder;

import java.util.List;

public class Card2Adapter extends BaseCurationItemAdapter {


    public Card2Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Delegates to the base class's linear helper with the argument 1.
        return getLinearLayoutManager(1);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Passes the batch straight to the base adapter's add, leaving order as received.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // One holder type serves every row, whatever viewType is.
        return new CardViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        // The bind is posted to the view's queue, so it runs after the current UI work; the
        // captured position is resolved through get only when the runnable executes.
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // Fixed line number 0, handed to the holder on every bind.
        return 0;
    }

}
