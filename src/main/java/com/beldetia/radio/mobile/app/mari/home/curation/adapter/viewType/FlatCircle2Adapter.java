/*
 * Lays out a curation section of flat circle items either as a grid or as a single scrolling line,
 * chosen by the metadata's layout string. The string decides both the layout manager and the
 * holder class, in two separate reads that must return the same value for the two to match. Items
 * enter through addData, and each bind is posted to the item view with line number 2.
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

public class FlatCircle2Adapter extends BaseCurationItemAdapter {


    public FlatCircle2Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // getLayout must not return null, since switching on a null String raises
        // NullPointerException.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
                // "grid" falls into the same setting as "grid-3": 3 and 1 go to the grid helper.
                return getGridLayoutManager(3, 1);
            case "grid-2":
                // "grid-2" gives the grid helper 2 and 1.
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                // Values outside the three grid strings get the linear helper with 0, matching the
                // scroll holder chosen below.
                return getLinearLayoutManager(0);
        }
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Forwards the batch unchanged to the base add.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // Uses the same grid/non-grid split as getLayoutManager; for example, "grid" gives
        // GridFlatCircleViewHolder and "carousel" gives ScrollFlatCircleViewHolder.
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
            // Deferring via post means the list is read at execution time; the new click objects
            // carry this position.
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // This adapter supplies line number 2 to each bind.
        return 2;
    }

}
