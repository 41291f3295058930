/*
 * Shows a preference-curation section as flat square grid cells. The metadata's layout string
 * picks the grid manager, and every layout gets a GridFlatSquareViewHolder. Binding is deferred
 * onto each item view, and a cover click reports its selection result back through
 * onSelectCompleted for that holder. Each bind passes 0 from getLineNumber.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatSquareViewHolder;
import com.beldetia.radio.mobile.app.mari.preference.PreferenceCallback;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

public class FlatSquare0AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatSquare0AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The first argument follows the layout name: "grid" gives 1, "grid-2" gives 2 and
        // "grid-3" gives 3. Any other string falls back to 2, so "grid-4" gets the same manager as
        // "grid-2", and a null layout throws NullPointerException at the switch.
        String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
                return getGridLayoutManager(1, 1);
            case "grid-2":
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                return getGridLayoutManager(2, 1);
        }
    }

    @Override
    public void addData(List<ModelWithAction> songlistSongs) {
        add(songlistSongs);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String layout = curationPagesMetadata.getLayout();
        // All four branches build the same GridFlatSquareViewHolder, so the layout string changes
        // nothing here except that null throws, and viewType is not consulted.
        switch (layout) {
            case "grid":
                return new GridFlatSquareViewHolder(parent);
            case "grid-2":
                return new GridFlatSquareViewHolder(parent);
            case "grid-3":
                return new GridFlatSquareViewHolder(parent);
            default:
                return new GridFlatSquareViewHolder(parent);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationHolder, int i) {
        // The holder bind runs later from the item view's queue, so get(i) is read when the
        // runnable runs, not when this method is called. The cover click's callback hands its
        // boolean result and this holder to onSelectCompleted.
        baseCurationHolder.itemView.post(() -> baseCurationHolder.onBindViewHolder(curationPagesMetadata, get(i), getLineNumber(), new OnCoverClick(i, new PreferenceCallback() {
            @Override
            public void onComplate(boolean data) {
                onSelectCompleted(data, baseCurationHolder);
            }
        }), new OnPlayClick(i), curationListener));
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
