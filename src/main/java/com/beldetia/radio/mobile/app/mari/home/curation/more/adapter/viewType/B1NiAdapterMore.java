/*
 * Shows curation contents as PreferenceTtxHolder rows, using the paging and click handling of
 * MoreCurationAdapter. Each loaded batch is appended whole, and every row uses the same holder
 * type whatever its view type. Binding is deferred to the row view's message queue, with click
 * handlers fixed to the bound position. The line number passed to holders is 0.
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
import com.beldetia.radio.mobile.app.mari.preference.holder.PreferenceTtxHolder;

import java.util.List;

public class B1NiAdapterMore extends MoreCurationAdapter {

    public B1NiAdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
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
        // viewType is ignored, so the loading placeholder row (type 101) gets this holder as well.
        return new PreferenceTtxHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // Binding runs later from the item view's queue; the model at position position is read now
        // so the runnable binds the item that was current at bind time.
        final ModelWithAction model = get(position);
        // getLineNumber and the click handler constructors run inside the runnable, when the view
        // processes it, not during this call.
        holder.itemView.post(() ->
                holder.onBindViewHolder(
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
