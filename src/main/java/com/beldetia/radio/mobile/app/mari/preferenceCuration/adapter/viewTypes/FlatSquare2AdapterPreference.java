/*
 * Builds flat square grid cells for a preference-curation section, choosing the grid manager from
 * the metadata layout string and always creating GridFlatSquareViewHolder. Each bind is posted to
 * the item view with cover and play click handlers plus the line number 2. The cover handler's
 * completion flag is passed with the holder to onSelectCompleted.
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

public class FlatSquare2AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatSquare2AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        String layout = curationPagesMetadata.getLayout();
        // Example: layout "grid-3" gives getGridLayoutManager(3, 1), while an unknown value such
        // as "list" gives getGridLayoutManager(2, 1). Null throws NullPointerException at the
        // switch.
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
        // Each case yields the same holder, so adding a layout name here has no visible effect
        // unless its branch builds a different holder.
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
        // The bind happens on a later turn of the view's queue, and get(i) and getLineNumber() are
        // evaluated then. A cover-click completion calls onSelectCompleted with the flag and this
        // holder.
        baseCurationHolder.itemView.post(() -> baseCurationHolder.onBindViewHolder(curationPagesMetadata, get(i), getLineNumber(), new OnCoverClick(i, new PreferenceCallback() {
            @Override
            public void onComplate(boolean dat) {
                onSelectCompleted(dat, baseCurationHolder);
            }
        }), new OnPlayClick(i), curationListener));
    }

    @Override
    protected int getLineNumber() {
        return 2;
    }

}
