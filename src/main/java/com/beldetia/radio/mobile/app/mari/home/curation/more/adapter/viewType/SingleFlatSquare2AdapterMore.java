/*
 * Single-item flat-square adapter for line value 2, built the same way as the line-0 and line-1
 * variants. addData keeps only the first model of a non-empty batch, holders are always
 * GridSingleFlatSquareViewHolder, and each bind is posted to the item view with the metadata, the
 * model, the line value and position-bound click handlers.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridSingleFlatSquareViewHolder;

import java.util.List;

public class SingleFlatSquare2AdapterMore extends MoreCurationAdapter {
    public SingleFlatSquare2AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        // An empty list returns before models.get(0) is reached, so nothing is added and no
        // exception is thrown.
        if (models.isEmpty()) {
            return;
        }

        add(models.get(0));
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument i is ignored; every position shares this single holder type.
        return new GridSingleFlatSquareViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder viewHolder, int i) {
        // Binding runs later from the item view's queue; the model at position i is read now
        // so the runnable binds the item that was current at bind time.
        final ModelWithAction model = get(i);
        viewHolder.itemView.post(() -> {
            viewHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i), new OnPlayClick(i), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // Returns 2, which is forwarded to the holder's onBindViewHolder on every deferred bind.
        return 2;
    }
}
