/*
 * Shows at most one item from a curation section in a single-column vertical grid of
 * Grid1ViewHolder. addData keeps only the first element of each non-empty batch. onBindViewHolder
 * binds position 0 and hides any row at a higher position.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Grid1ViewHolder;

import java.util.List;

public class SingleAdapter extends BaseCurationItemAdapter {
    public SingleAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return getGridLayoutManager(1, RecyclerView.VERTICAL);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // An empty batch is dropped so that get(0) cannot throw IndexOutOfBoundsException. From a
        // batch of five items, only the first is added.
        if (data.isEmpty()) return;
        add(data.get(0));
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Grid1ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // If the list ever holds more than one item, rows at position 1 or later are set GONE so
        // they take no space, and only the first row stays visible.
        if (position > 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Position 0 is bound through a runnable posted to its item view, so the holder bind
            // runs on the UI thread after the current pass.
            holder.itemView.post(() ->
                    holder.onBindViewHolder(
                            curationPagesMetadata,
                            get(position),
                            getLineNumber(),
                            new OnCoverClick(position),
                            new OnPlayClick(position),
                            curationListener));
        }
    }
}
