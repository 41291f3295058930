/*
 * Lays out all items of a curation page as a grid or as a horizontal row, chosen from
 * curationPagesMetadata.getLayout(), and binds each one with line number 2. Two parallel switches
 * on that one string pick the layout manager and the view holder type, so both choices agree for
 * every layout value. Binding is posted to the item view instead of being done inline.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.SquareGridViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.SquareScrollViewHolder;

import java.util.List;

public class Square2Adapter extends BaseCurationItemAdapter {
    public Square2Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Both "grid" and "grid-3" give getGridLayoutManager(3, 1), and "grid-2" gives (2, 1). Any
        // other string, such as "grid-0", falls back to a horizontal LinearLayoutManager.
        switch(curationPagesMetadata.getLayout()){
            case "grid":
                return getGridLayoutManager(3, 1);
            case "grid-2":
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            default:
                return getLinearLayoutManager(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void addData(List<ModelWithAction> list) {
        // The whole list is passed to add, so every model from the page becomes a cell.
        add(list);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(curationPagesMetadata.getLayout()){
            case "grid":
                return new SquareGridViewHolder(parent);
            case "grid-2":
                return new SquareGridViewHolder(parent);
            case "grid-3":
                return new SquareGridViewHolder(parent);
            default:
                return new SquareScrollViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseCurationItemHolder holder, final int position) {
        // get(position) is read inside the posted runnable on the UI thread, after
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
