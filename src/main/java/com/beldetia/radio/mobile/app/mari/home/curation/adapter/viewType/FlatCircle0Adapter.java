/*
 * Shows a curation section whose arrangement depends on the metadata's layout string. The same
 * string is read twice: once to pick a grid or linear layout manager and once to pick the grid or
 * scroll holder. The two choices stay in step only while getLayout returns the same value for both
 * calls. Items come in through addData, and binds are posted to each item view with line number 0.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatCircleViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatCircleViewHolder;

import java.util.List;

public class FlatCircle0Adapter extends BaseCurationItemAdapter {


    public FlatCircle0Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // Switching on a String calls hashCode, so a null layout throws NullPointerException here;
        // the value must be non-null.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
                // "grid" and "grid-3" both pass 3 to the grid helper, so a plain "grid" behaves
                // the same as "grid-3".
                return getGridLayoutManager(3, 1);
            case "grid-2":
                // Only "grid-2" uses 2 as the first grid argument.
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                // Any other string, including an empty one, falls back to the linear helper with
                // argument 0.
                return getLinearLayoutManager(0);
        }
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // The whole batch is forwarded to the base adapter's add.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // This must match the grid/linear choice in getLayoutManager; for example, "grid-2" yields
        // a grid manager and GridFlatCircleViewHolder, while any unlisted value yields a linear
        // manager and ScrollFlatCircleViewHolder.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
            case "grid-2":
            case "grid-3":
                return new GridFlatCircleViewHolder(parent);
            default:
                return new ScrollFlatCircleViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        holder.itemView.post(() -> {
            // The bind runs later from the view's queue, so get(position) is evaluated then; the
            // click handlers are built per bind for this position.
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // This class passes line number 0.
        return 0;
    }

}
