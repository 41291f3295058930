/*
 * Holds a single flat-square item for a curation section. addData adds only the first element of
 * each non-empty batch, and the layout is a one-column vertical grid. Every row uses
 * GridSingleFlatSquareViewHolder with line number 0, bound through a posted runnable.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridSingleFlatSquareViewHolder;

import java.util.List;

public class SingleFlatSquare0Adapter extends BaseCurationItemAdapter {
  public SingleFlatSquare0Adapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    return getGridLayoutManager(1, RecyclerView.VERTICAL);
  }

  @Override
  public void addData(List<ModelWithAction> data) {
    // Returning early on an empty list avoids calling get(0) on it, which would throw
    // IndexOutOfBoundsException. A three-item batch contributes just its first item.
    if (data.isEmpty()) return;
    add(data.get(0));
  }

  @Override
  protected int getLineNumber() {
    return 0;
  }

  @NonNull
  @Override
  public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new GridSingleFlatSquareViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
    // Unlike SingleAdapter, no position is hidden here: every item in the list is bound, each
    // through a runnable posted to its own item view with handlers for the captured position.
    holder.itemView.post(
        () ->
            holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener));
  }
}
