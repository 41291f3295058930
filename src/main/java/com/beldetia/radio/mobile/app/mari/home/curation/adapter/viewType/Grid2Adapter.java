/*
 * Shows a curation section as a horizontal linear strip of GridViewHolder rows, regardless of the
 * section's layout string. Each batch from addData is appended whole, every holder gets line
 * number 0, and binding is deferred through the item view's post queue.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridViewHolder;

import java.util.List;

public class Grid2Adapter extends BaseCurationItemAdapter {
  public Grid2Adapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  /**
   * Uses the base class helper with horizontal orientation, so a layout string of "grid" does not
   * turn this adapter into a grid.
   */
  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    return getLinearLayoutManager(RecyclerView.HORIZONTAL);
  }

  @Override
  public void addData(List<ModelWithAction> data) {
    add(data);
  }

  @Override
  protected int getLineNumber() {
    return 0;
  }

  @NonNull
  @Override
  public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new GridViewHolder(parent);
  }

  /**
   * Cover and play click handlers are created on each bind for the position captured here. The
   * actual holder bind runs once the posted runnable reaches the UI thread.
   */
  @Override
  public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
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
