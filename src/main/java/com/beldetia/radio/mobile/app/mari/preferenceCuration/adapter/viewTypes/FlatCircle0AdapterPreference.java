/*
 * Shows a section's items as selectable flat circles in a vertical grid whose column count comes
 * from the section's layout string. New items are appended as they arrive. Binding is posted to
 * the item view, so each holder is filled on a later main-thread pass with the section metadata,
 * its item, line number 0 and click handlers for its position. A cover tap sends the preference
 * change and redraws that holder with the resulting state.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatCircleViewHolder;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

/**
 * Selectable flat circle items in a grid ("grid", "grid-2", "grid-3" give 1, 2, 3 columns, any
 * other layout 2). The FlatCircle preference adapters differ only in the line number, 0 here.
 */
public class FlatCircle0AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatCircle0AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Switching on a String throws if it is null, so the section must carry a layout. For
        // example, "grid-3" gives 3 columns, "grid" gives 1, and "grid-2" or any unknown value
        // falls through to 2.
        switch (curationPagesMetadata.getLayout()) {
            case "grid":
                return getGridLayoutManager(1, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                return getGridLayoutManager(2, 1);
        }
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Appends without filtering or de-duplicating.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridFlatCircleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int i) {
        // The posted code reads get(i) when it runs, after the current pass, so the position must
        // still be in range then.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, get(i), getLineNumber(),
                new OnCoverClick(i, selected -> onSelectCompleted(selected, holder)), new OnPlayClick(i), curationListener));
    }

    @Override
    protected int getLineNumber() {
        // Fixed line number handed to every GridFlatCircleViewHolder this adapter binds.
        return 0;
    }
}
