/*
 * Supplies flat-square rows for a curation "more" list. It picks a scroll or grid holder from the
 * metadata's more-page layout and binds each item after a post to its view. The holder class
 * depends only on that layout string, not on the viewType argument, so every row in one adapter
 * instance uses the same holder. Each bind passes the fixed value 0 from getLineNumber.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.MoreCurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridFlatSquareViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatSquareViewHolder;

import java.util.List;

public class FlatSquare0AdapterMore extends MoreCurationAdapter {
	
	public FlatSquare0AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
		super(context, curationPagesMetadata, curationListener);
	}
	
	/**
	 * Hands the whole list to the inherited add, with no filtering or size limit.
	 */
	@Override public void addData(List<ModelWithAction> modelWithActionList) {
		super.add(modelWithActionList);
	}
	
	@NonNull @Override public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// The layout must not be null, because a switch on a null String throws
		// NullPointerException.
		switch (curationPagesMetadata.getLayoutOnMore()) {
			
			case "scroll":
				return new ScrollFlatSquareViewHolder(viewGroup);
			// "grid", "grid-2", "grid-3" and any unlisted value fall through to the grid holder,
			// so only the exact string "scroll" yields a scroll holder.
			case "grid":
			case "grid-2":
			case "grid-3":
			default:
				return new GridFlatSquareViewHolder(viewGroup);
		}
	}
	
	@Override public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationItemHolder, int i) {
		// Binding runs later from the item view's queue; the model at position i is read now
		// so the runnable binds the item that was current at bind time.
		final ModelWithAction model = get(i);
		baseCurationItemHolder.itemView.post(() -> {
			// The click handlers are given the position i captured at this bind, along with the
			// shared metadata and listener.
			baseCurationItemHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i),
					new OnPlayClick(i), curationListener);
		});
	}
	
	@Override protected int getLineNumber() {
		return 0;
	}
}
