/*
 * Shows curation contents as flat circle items, using a grid or a scroll holder according to the
 * metadata's layoutOnMore value. Batches are appended whole, and binding is deferred to each row
 * view's message queue with click handlers fixed to the bound position. This adapter passes line
 * number 0. Its code otherwise matches FlatCircle1AdapterMore and FlatCircle2AdapterMore.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatCircleViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatCircleViewHolder;

import java.util.List;

public class FlatCircle0AdapterMore extends MoreCurationAdapter {

    public FlatCircle0AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // The whole batch goes into the adapter list, one row per model, in the order received.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A switch on a String throws NullPointerException if getLayoutOnMore returns null.
        // "grid", "grid-2", "grid-3" and any unlisted value give the grid holder, and only
        // "scroll" gives the scroll holder. The choice depends only on the metadata, so every row,
        // placeholder included, gets the same holder type.
        switch (curationPagesMetadata.getLayoutOnMore()){
            case "grid":
            case "grid-2":
            case "grid-3":
                return new GridFlatCircleViewHolder(parent);
            case "scroll":
                return new ScrollFlatCircleViewHolder(parent);
            default:
                return new GridFlatCircleViewHolder(parent);
        }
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
        // Constant handed to every holder this adapter binds; it is the one value that sets this
        // adapter apart from the other FlatCircle adapters.
        return 0;
    }
}
