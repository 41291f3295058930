/*
 * Shows curation contents through CarouselHolder rows. Each loaded batch adds one adapter row, its
 * first model, while every model received is also kept in dataItem. Each holder gets dataItem when
 * it is created. Binding is deferred to the row view's message queue, with click handlers fixed to
 * the bound position, and the line number passed is 0.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.MoreCurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CarouselHolder;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapterMore extends MoreCurationAdapter {

    /**
     * Every model received so far across all batches, in arrival order; it is filled by addData
     * and read when holders are created.
     */
    private List<ModelWithAction> dataItem = new ArrayList<>();

    public CarouselAdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Only the first model of a batch becomes an adapter row, so the list passed in must be
        // non-empty or get(0) throws.
        add(data.get(0));

        // The full batch, first model included, is kept for the holders rather than shown as
        // separate rows.
        this.dataItem.addAll(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CarouselHolder holder = new CarouselHolder(parent);
        // Each new holder, including one for the loading placeholder, receives dataItem as it
        // stands when the holder is created.
        holder.addData(dataItem);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // Binding runs later from the item view's queue; the model at position position is read now
        // so the runnable binds the item that was current at bind time.
        final ModelWithAction model = get(position);
        // getLineNumber and the click handler constructors run inside the runnable, when the view
        // processes it, not during this call.
        holder.itemView.post(() -> holder.onBindViewHolder(
                curationPagesMetadata,
                model,
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener
        ));
    }

    @Override
    protected int getLineNumber() {
        // Constant handed to every holder this adapter binds.
        return 0;
    }
}
