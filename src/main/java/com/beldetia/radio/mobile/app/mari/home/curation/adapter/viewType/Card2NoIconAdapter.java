/*
 * Feeds a curation section into a RecyclerView, drawing each item with CardViewHolder in a layout
 * from the base linear helper. Items arrive through addData. RecyclerView then asks this adapter
 * for holders and binds, and the bind work is posted to each item view rather than done inline.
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

public class Card2NoIconAdapter extends BaseCurationItemAdapter {


    public Card2NoIconAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Uses the base linear layout helper with the argument 1.
        return getLinearLayoutManager(1);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // The batch goes unchanged to the base adapter's add.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Always CardViewHolder; the viewType parameter plays no part in the choice.
        return new CardViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        // Posting defers the bind to the UI thread's queue, so the item is fetched via
        // get(position) at run time, and the click objects made here capture that same position.
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // Returns 0 as the line number given to each holder bind.
        return 0;
    }

}
