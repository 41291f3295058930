/*
 * Shows one curation item in a one-cell grid of GridSingleFlatSquareViewHolder. It keeps only the
 * first model passed to addData and uses a fixed layout manager. Binding is posted to the item
 * view and passes line number 2 with cover and play click handlers for the position.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridSingleFlatSquareViewHolder;

import java.util.List;

public class SingleFlatSquare2Adapter extends BaseCurationItemAdapter {
    public SingleFlatSquare2Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return getGridLayoutManager(1, 1);
    }

    @Override
    public void addData(List<ModelWithAction> list) {
        // Returning here on an empty list keeps list.get(0) from throwing; for a list of three
        // models, only the first reaches add.
        if(list.isEmpty()){
            return;
        }
        add(list.get(0));
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridSingleFlatSquareViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {
        // The bind is queued with View.post, so get(position) is evaluated on the UI thread after
        // onBindViewHolder has returned.
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 2;
    }
}
