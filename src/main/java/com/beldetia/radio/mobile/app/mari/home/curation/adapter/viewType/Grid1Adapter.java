/*
 * Shows one curation section as a horizontal strip of GridOneViewHolder rows, whatever the
 * section's layout string says. Each incoming batch is appended unchanged, and every holder bind
 * gets line number 0. Binding is posted to the item view, so it happens after the current layout
 * pass.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridOneViewHolder;

import java.util.List;

public class Grid1Adapter extends BaseCurationItemAdapter {
  public Grid1Adapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  /**
   * Builds the LinearLayoutManager directly from the adapter's context rather than through the
   * getLinearLayoutManager helper the sibling adapters use. The false argument keeps items in
   * normal order, with the first item at the start.
   */
  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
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
    return new GridOneViewHolder(parent);
  }

  /**
   * Posting defers the holder bind to the UI thread's queue. At that point the item is looked up
   * for the position captured in this call, and the cover and play handlers use that same
   * position.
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
