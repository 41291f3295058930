/*
 * Supplies the rows of one curation section drawn as flat squares, choosing both the layout
 * manager and the view holder from the section's layout string. getLayoutManager and
 * onCreateViewHolder switch on the same value. A grid layout gets a grid holder, and any other
 * layout gets a horizontal list with a scroll holder, so the two switches must be changed
 * together. Incoming batches are appended whole, and each holder bind is deferred to the item
 * view's message queue.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatSquareViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatSquareViewHolder;

import java.util.List;

public class FlatSquare2Adapter extends BaseCurationItemAdapter {
  public FlatSquare2Adapter(
      Context context,
      CurationPagesMetadata curationPagesMetadata,
      CurationAdapter.CurationListener curationListener) {
    super(context, curationPagesMetadata, curationListener);
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    RecyclerView.LayoutManager layoutManager;

    // "grid" and "grid-3" both give three columns and "grid-2" gives two. Any other string, such
    // as "scroll", falls to a horizontal linear list. A null layout makes the string switch throw
    // NullPointerException.
    switch (curationPagesMetadata.getLayout()) {
      case "grid": {
        layoutManager = getGridLayoutManager(3, RecyclerView.VERTICAL);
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

      default: {
        layoutManager = getLinearLayoutManager(RecyclerView.HORIZONTAL);
        break;
      }
    }

    return layoutManager;
  }

  @Override
  public void addData(List<ModelWithAction> data) {
    add(data);
  }

  /**
   * Fixed value 2 is passed to every holder bind; the other adapters in this package pass 0 or 1.
   */
  @Override
  protected int getLineNumber() {
    return 2;
  }

  @NonNull
  @Override
  public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (curationPagesMetadata.getLayout()) {
      case "grid":
      case "grid-2":
      case "grid-3":
        return new GridFlatSquareViewHolder(parent);
      default:
        return new ScrollFlatSquareViewHolder(parent);
    }
  }

  /**
   * The holder bind runs later on the UI thread through View.post, reading the item for the
   * position captured here; both click handlers are built for that same position.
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
