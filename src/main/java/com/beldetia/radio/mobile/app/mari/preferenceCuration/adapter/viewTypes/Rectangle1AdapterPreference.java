/*
 * Supplies the rectangle-card adapter for a curation section on the preference screen, with every
 * item shown in a GridRectangleViewHolder laid out as a grid. The column count comes from the
 * section metadata's layout string. Each bind is posted to the item view and wires a cover click,
 * whose selection result goes to onSelectCompleted, a play click and the shared curation listener.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridRectangleViewHolder;
import com.beldetia.radio.mobile.app.mari.preference.PreferenceCallback;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

public class Rectangle1AdapterPreference extends BaseCurationItemPreferenceAdapter {
    public Rectangle1AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // "grid-3" gives 3 columns, "grid-2" 2 and "grid" 1; any other value, null excepted since
        // a null string makes the switch throw, falls back to 2 columns, the same as "grid-2".
        switch (curationPagesMetadata.getLayout()) {
            case "grid-3":
                return getGridLayoutManager(3, 1);
            case "grid-2":
                return getGridLayoutManager(2, 1);
            case "grid":
                return getGridLayoutManager(1, 1);
            default:
                return getGridLayoutManager(2, 1);
        }
    }

    @Override
    public void addData(List<ModelWithAction> modelWithActions) {
        add(modelWithActions);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every layout value, the default included, yields the same holder type, so only
        // getLayoutManager changes with the layout.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-3":
            case "grid-2":
            case "grid":
                return new GridRectangleViewHolder(viewGroup);
            default:
                return new GridRectangleViewHolder(viewGroup);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // The bind runs on a later message-queue turn of the item view, with the position captured
        // now; the item at that position is cast to ModelWithAction, so the list must hold only
        // that type.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, (ModelWithAction) get(position), getLineNumber(),
                new OnCoverClick(position, new PreferenceCallback() {
                    @Override
                    public void onComplate(boolean selected) {
                        onSelectCompleted(selected, holder);
                    }
                }),
                new OnPlayClick(position), curationListener));
    }

    /**
     * This value is passed as the line count to every holder bind from this adapter.
     */
    @Override
    protected int getLineNumber() {
        return 1;
    }
}
