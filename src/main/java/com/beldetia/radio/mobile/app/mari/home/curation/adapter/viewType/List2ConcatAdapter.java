/*
 * Lists a curation section vertically with one ListOneLineViewHolder per item and ignores the
 * layout string. addData appends the whole batch and getLineNumber supplies 0. onBindViewHolder
 * hands the holder the section metadata, the item, both click handlers and the listener inside a
 * posted runnable.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ListOneLineViewHolder;

import java.util.List;

public class List2ConcatAdapter extends BaseCurationItemAdapter {

  public List2ConcatAdapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  /**
   * Vertical orientation makes rows stack downward instead of scrolling sideways as in the strip
   * adapters.
   */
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
    return new ListOneLineViewHolder(parent);
  }

  /**
   * Posting defers the holder bind until the item view's queue runs it. The item is then fetched
   * again using the position captured at this call.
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
