/*
 * Backs a carousel section that shows a single RecyclerView row whose holder receives the full
 * item list. Each addData call puts only the first item of the batch into the base list and
 * appends every item to dataItem. CarouselHolder then gets dataItem as soon as it is created. For
 * example, one call with five items gives the base list one entry and dataItem five.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CarouselHolder;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends BaseCurationItemAdapter {

    /**
     * Accumulates every item from every addData call, in arrival order; only the holder reads it,
     * never get(position).
     */
    private List<ModelWithAction> dataItem = new ArrayList<>();

    public CarouselAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Delegates to the base grid helper with the arguments 1 and 1.
        return getGridLayoutManager(1, 1);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Only element 0 reaches the base list, so each call adds one row; an empty list makes
        // List.get throw IndexOutOfBoundsException before dataItem is touched.
        add(data.get(0));
        dataItem.addAll(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        CarouselHolder holder = new CarouselHolder(parent);
        // The holder is handed dataItem at creation, so the items must already be added for it to
        // see them here.
        holder.addData(dataItem);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        holder.itemView.post(() -> {
            // The deferred bind passes only the single base-list item at this position; the rest
            // of the carousel content came in through addData at creation.
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // Line number 0 for every bind.
        return 0;
    }

}
