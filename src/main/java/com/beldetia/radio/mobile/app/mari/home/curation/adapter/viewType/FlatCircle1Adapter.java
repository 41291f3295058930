/*
 * Presents a curation section of flat circle items, choosing between a grid and a scrolling
 * arrangement from the metadata's layout string. getLayoutManager and onCreateViewHolder each read
 * that string and branch on the same three grid values, so the manager and the holder class agree
 * when the value is stable. Binding is posted to the item view, and every holder receives line
 * number 1.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatCircleViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatCircleViewHolder;

import java.util.List;

public class FlatCircle1Adapter extends BaseCurationItemAdapter {


    public FlatCircle1Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // The layout must be non-null, because a String switch on null throws
        // NullPointerException.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
                // Plain "grid" is treated exactly like "grid-3", with 3 as the first grid
                // argument.
                return getGridLayoutManager(3, 1);
            case "grid-2":
                // "grid-2" is the only case that passes 2 as the first grid argument.
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                // Every unrecognised value, such as "scroll" or "", ends up with the linear helper
                // given 0.
                return getLinearLayoutManager(0);
        }
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        // Items pass straight to the base adapter's add.
        add(data);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // The grid cases here mirror those in getLayoutManager, so a grid manager is always paired
        // with GridFlatCircleViewHolder, and the linear fallback with ScrollFlatCircleViewHolder.
        final String layout = curationPagesMetadata.getLayout();
        switch (layout) {
            case "grid":
            case "grid-2":
            case "grid-3":
                return new GridFlatCircleViewHolder(parent);
            default:
                return new ScrollFlatCircleViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {

        holder.itemView.post(() -> {
            // The runnable fires after the current UI work, and only then fetches the item at the
            // captured position and binds it.
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        // Line number 1 is what sets this adapter apart in the values it hands to the holder.
        return 1;
    }

}
