/*
 * Shows a section's items as selectable TTX cards in a vertical two-column grid, and appends new
 * items to the list as they arrive. Binding is posted to the item view, so the holder is filled on
 * a later pass of the main thread. At that point it receives the click handlers for its position,
 * and a cover tap redraws the same holder with the state the server left.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.preference.holder.PreferenceTtxHolder;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

/**
 * Selectable TTX cards ("card-b-1-ni") in two columns, like B1NiAdapter on the home page.
 */
public class B1NiAdapterPreference extends BaseCurationItemPreferenceAdapter {

    public B1NiAdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns with orientation 1, which is vertical.
        return getGridLayoutManager(2, 1);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Appends without filtering or de-duplicating.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreferenceTtxHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int i) {
        // The posted code runs after the current pass, and get(i) is read at that time, so the
        // position must still be in range when it runs.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, get(i), getLineNumber(),
                new OnCoverClick(i, selected -> onSelectCompleted(selected, holder)), new OnPlayClick(i), curationListener));
    }

    @Override
    protected int getLineNumber() {
        // Every holder in this adapter receives line number 0.
        return 0;
    }
}
