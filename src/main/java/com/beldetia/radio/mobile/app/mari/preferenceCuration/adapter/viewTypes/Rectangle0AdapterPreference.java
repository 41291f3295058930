/*
 * Shows a preference-curation section as rectangular grid cells. The metadata layout string
 * selects the grid manager, and every layout gets a GridRectangleViewHolder. Binds are posted to
 * the item view with cover and play click handlers and the line number 0. A cover click's
 * completion flag returns through onSelectCompleted together with its holder.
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

public class Rectangle0AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public Rectangle0AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The layout maps to the first argument as "grid" to 1, "grid-2" to 2 and "grid-3" to 3,
        // with 2 for anything else. A null layout throws NullPointerException in the String
        // switch.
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
        // Every branch returns GridRectangleViewHolder, so neither the layout string nor viewType
        // changes the holder, except that a null layout throws.
        switch (layout) {
            case "grid":
                return new GridRectangleViewHolder(parent);
            case "grid-2":
                return new GridRectangleViewHolder(parent);
            case "grid-3":
                return new GridRectangleViewHolder(parent);
            default:
                return new GridRectangleViewHolder(parent);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationHolder, int i) {
        // Runs on a later turn of the item view's queue, so get(i) is read at that point. The
        // cover callback passes the selection result and this holder to onSelectCompleted.
        baseCurationHolder.itemView.post(() -> baseCurationHolder.onBindViewHolder(curationPagesMetadata, get(i), getLineNumber(), new OnCoverClick(i, new PreferenceCallback() {
            @Override
            public void onComplate(boolean dat) {
                onSelectCompleted(dat, baseCurationHolder);
            }
        }), new OnPlayClick(i), curationListener));
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
