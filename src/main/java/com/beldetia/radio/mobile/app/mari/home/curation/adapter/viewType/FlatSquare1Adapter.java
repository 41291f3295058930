/*
 * Provides a curation section of flat square items whose arrangement follows the metadata's layout
 * string. Grid values select a grid manager and GridFlatSquareViewHolder, and anything else
 * selects a linear manager and ScrollFlatSquareViewHolder. The string is read separately in
 * getLayoutManager and in onCreateViewHolder, so the pairing only holds if it does not change
 * between the two reads. Each bind is posted to the item view with line number 1.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatSquareViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatSquareViewHolder;

import java.util.List;

public class FlatSquare1Adapter extends BaseCurationItemAdapter {

    public FlatSquare1Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // The value must be non-null: a switch over a null String throws NullPointerException.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
                // "grid" and "grid-3" give identical results: 3 and 1 to the grid helper.
                return getGridLayoutManager(3, 1);
            case "grid-2":
                // Only "grid-2" sends 2 as the first argument.
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                // The fallback for every other string is the linear helper with 0.
                return getLinearLayoutManager(0);
        }
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // The batch is forwarded untouched to the base adapter's add.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // These cases must stay in step with getLayoutManager, or a grid manager could receive
        // scroll holders; "grid-2" maps to GridFlatSquareViewHolder, and any unmatched value maps
        // to ScrollFlatSquareViewHolder.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
            case "grid-2":
            case "grid-3":
                return new GridFlatSquareViewHolder(parent);
            default:
                return new ScrollFlatSquareViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        holder.itemView.post(() -> {
            // Binding waits for the posted runnable, so get(position) sees the list as it is at
            // that point; each bind makes its own click handlers for this position.
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // This adapter hands the holder line number 1.
        return 1;
    }


}
