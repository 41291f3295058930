/*
 * Adapter for a preference-curation section of flat square grid cells that differs from the line-0
 * variant only in passing 1 from getLineNumber to every holder bind. The layout string picks the
 * grid manager, and all layouts share GridFlatSquareViewHolder. Bind work is posted to the item
 * view, and the selection result of a cover click goes to onSelectCompleted with the clicked
 * holder.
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

public class FlatSquare1AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatSquare1AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // "grid", "grid-2" and "grid-3" map to a first argument of 1, 2 and 3. Any other layout
        // string maps to 2, and a null layout makes the String switch throw NullPointerException.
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
        // The holder type never depends on the layout or on viewType; each branch returns a
        // GridFlatSquareViewHolder.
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
        // Deferred with post, so the item at index i is fetched when the runnable executes. The
        // anonymous PreferenceCallback routes the completed selection flag and this holder to
        // onSelectCompleted.
        baseCurationHolder.itemView.post(() -> baseCurationHolder.onBindViewHolder(curationPagesMetadata, get(i), getLineNumber(), new OnCoverClick(i, new PreferenceCallback() {
            @Override
            public void onComplate(boolean dat) {
                onSelectCompleted(dat, baseCurationHolder);
            }
        }), new OnPlayClick(i), curationListener));
    }

    @Override
    protected int getLineNumber() {
        return 1;
    }
}
