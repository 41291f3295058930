/*
 * Square-item "more" list adapter for line value 1. The whole batch from addData is handed on, and
 * the more-layout setting chooses between grid and scroll holders. Unlike the line-0 square
 * adapter, binding sets no source content id; it only posts the holder bind with the metadata, the
 * model, the line value and click handlers for position i.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.SquareGridViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.SquareScrollViewHolder;

import java.util.List;

public class Square1AdapterMore extends MoreCurationAdapter {
    public Square1AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // "grid", "grid-2", "grid-3" and unknown values all create a SquareGridViewHolder, and
        // only "scroll" creates a SquareScrollViewHolder; the view type argument i plays no part
        // in the choice.
        switch (curationPagesMetadata.getLayoutOnMore()) {
            case "grid":
            case "grid-2":
            case "grid-3":
                return new SquareGridViewHolder(viewGroup);
            case "scroll":
                return new SquareScrollViewHolder(viewGroup);
            default:
                return new SquareGridViewHolder(viewGroup);
        }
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
        // Line value 1 reaches the holder through getLineNumber on each posted bind.
        return 1;
    }
}
