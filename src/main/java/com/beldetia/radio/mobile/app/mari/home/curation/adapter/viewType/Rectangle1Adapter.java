/*
 * Lays out a curation section of rectangle items by the same layout rules as Rectangle0Adapter,
 * but passes line number 1 to each holder bind. The layout string drives both getLayoutManager and
 * onCreateViewHolder. "scroll" means a horizontal list of ScrollRectangleViewHolder, while the
 * grid values and any unrecognised string mean a vertical grid of GridRectangleViewHolder. Keeping
 * the two switches aligned keeps the holder type consistent with the layout manager.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridRectangleViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollRectangleViewHolder;

import java.util.List;

public class Rectangle1Adapter extends BaseCurationItemAdapter {
  public Rectangle1Adapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    RecyclerView.LayoutManager layoutManager;

    // Column counts traced: "grid" gives 1, "grid-2" gives 2 and "grid-3" gives 3. "scroll"
    // becomes a horizontal linear list, and an unmatched value such as "carousel" gets 2 columns
    // from the default branch. A null string makes the switch throw NullPointerException.
    switch (curationPagesMetadata.getLayout()) {
      case "grid": {
        layoutManager = getGridLayoutManager(1, RecyclerView.VERTICAL);
        break;
      }

      case "grid-2": {
        layoutManager = getGridLayoutManager(2, RecyclerView.VERTICAL);
        break;
      }

      case "grid-3": {
        layoutManager = getGridLayoutManager(3, RecyclerView.VERTICAL);
        break;
      }

      case "scroll": {
        layoutManager = getLinearLayoutManager(RecyclerView.HORIZONTAL);
        break;
      }

      default:
        layoutManager = getGridLayoutManager(2, RecyclerView.VERTICAL);
    }

    return layoutManager;
  }

  @Override
  public void addData(List<ModelWithAction> data) {
    add(data);
  }

  /**
   * This value is the only behavioural difference from Rectangle0Adapter, which returns 0.
   */
  @Override
  protected int getLineNumber() {
    return 1;
  }

  @NonNull
  @Override
  public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The unknown-layout default returns the grid holder, matching the two-column grid that
    // getLayoutManager picks for the same string.
    switch (curationPagesMetadata.getLayout()) {
      case "grid":
      case "grid-2":
      case "grid-3":
        return new GridRectangleViewHolder(parent);
      case "scroll":
        return new ScrollRectangleViewHolder(parent);
      default:
        return new GridRectangleViewHolder(parent);
    }
  }

  /**
   * The posted runnable binds later on the UI thread, using the item fetched then for the position
   * captured now.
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
