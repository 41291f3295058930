/*
 * Shows a curation section of flat square items in either a grid or a scrolling line, depending on
 * the metadata's layout string. The layout string is read once in getLayoutManager and again in
 * onCreateViewHolder, and both reads branch on the same three grid values. A grid manager is
 * therefore paired with the grid square holder, and a linear manager with the scroll holder. Binds
 * are posted to each item view and use line number 0.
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

public class FlatSquare0Adapter extends BaseCurationItemAdapter {


    public FlatSquare0Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // A null layout would make this String switch throw NullPointerException, so the metadata
        // must supply a value.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
                // "grid" gets 3 and 1 from the grid helper, the same as "grid-3".
                return getGridLayoutManager(3, 1);
            case "grid-2":
                // The two-argument grid case: 2 and 1.
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                // Anything not listed, including an empty string, gets the linear helper with 0.
                return getLinearLayoutManager(0);
        }
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Sends the whole batch to the base adapter's add.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // Must branch like getLayoutManager; for example, "grid-3" pairs a grid manager with
        // GridFlatSquareViewHolder, and an unknown value pairs a linear manager with
        // ScrollFlatSquareViewHolder.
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
            // Runs once the view's queue reaches it, so the item comes from get(position) at that
            // moment, and fresh click handlers capture this position.
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // This adapter uses line number 0.
        return 0;
    }

}
