/*
 * Supplies rectangle rows for a curation "more" list. It picks a scroll or grid holder from the
 * metadata's more-page layout and binds each item after a post to its view. The holder depends
 * only on that layout string, never on viewType, so all rows in one adapter instance share one
 * holder class. Each bind passes the fixed value 0 from getLineNumber.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridRectangleViewHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollRectangleViewHolder;

import java.util.List;

public class Rectangle0AdapterMore extends MoreCurationAdapter {
	
	public Rectangle0AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
		super(context, curationPagesMetadata, curationListener);
	}
	
	/**
	 * Forwards the whole list to the inherited add, with no filtering.
	 */
	@Override public void addData(List<ModelWithAction> modelWithActionList) {
		super.add(modelWithActionList);
	}
	
	@NonNull @Override public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// The layout must be non-null, since a switch on a null String throws
		// NullPointerException.
		switch (curationPagesMetadata.getLayoutOnMore()){
			
			case "scroll":
				return new ScrollRectangleViewHolder(viewGroup);
			// "grid", "grid-2", "grid-3" and any unlisted value fall through to
			// GridRectangleViewHolder, so only the exact string "scroll" gives a scroll holder.
			case "grid":
			case "grid-2":
			case "grid-3":
			default:
				return new GridRectangleViewHolder(viewGroup);
		}
	}
	
	@Override public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationItemHolder, int i) {
		// Binding runs later from the item view's queue; the model at position i is read now
		// so the runnable binds the item that was current at bind time.
		final ModelWithAction model = get(i);
		baseCurationItemHolder.itemView.post(() -> {
			// Click handlers are created per bind with the position i from this call.
			baseCurationItemHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i),
					new OnPlayClick(i), curationListener);
		});
	}
	
	@Override protected int getLineNumber() {
		return 0;
	}
}
