/*
 * Lists a curation section vertically as Row3Line rows and supports a loading row. View type 101
 * inflates R.layout.loading_item into a Row3Line. At bind time, an item flagged as loading is only
 * made visible and never bound to data. All other items are bound through a posted runnable with
 * line number 0.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.List;

public class List3Adapter extends BaseCurationItemAdapter {
  public List3Adapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    return getLinearLayoutManager(RecyclerView.VERTICAL);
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
    // 101 is the view type of the loading row
    if (viewType == 101) {
      return new Row3Line(parent, R.layout.loading_item);
    } else {
      // Every other view type uses the one-argument Row3Line constructor and its default layout.
      return new Row3Line(parent);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
    // The check reads the item's own loading flag, not the holder's view type. Loading items get
    // no holder bind, so their row shows only what its layout already contains.
    if (get(position).isLoadingItem()) {
      holder.itemView.setVisibility(View.VISIBLE);
    } else {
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
}
