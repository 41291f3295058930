/*
 * Shows every item of a curation page either as a grid or as a horizontal scrolling row, chosen by
 * the layout string in curationPagesMetadata. getLayoutManager and onCreateViewHolder switch on
 * the same string, so a grid manager is paired with SquareGridViewHolder and the linear fallback
 * with SquareScrollViewHolder. Each bind first stamps the model with the page id and then posts
 * the holder bind with line number 0.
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

public class Square0Adapter extends BaseCurationItemAdapter {
    public Square0Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // "grid-0" and "grid-3" both give getGridLayoutManager(3, 1), and "grid-2" gives (2, 1). A
        // plain "grid" is not listed, so it falls to the horizontal default.
        switch(curationPagesMetadata.getLayout()){
            case "grid-0":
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
        add(list);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The keys must match those in getLayoutManager. For example, "grid-2" pairs
        // getGridLayoutManager(2, 1) with SquareGridViewHolder, while any unlisted string pairs a
        // horizontal row with SquareScrollViewHolder.
        switch(curationPagesMetadata.getLayout()){
            case "grid-0":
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

        get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());

        // The source content id is set synchronously just above, so it is already on the model
        // when this posted bind reads get(position).
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
