/*
 * Supplies rectangle rows for a curation "more" list. It picks a scroll or grid holder from the
 * metadata's more-page layout and binds each item after a post to its view. Holder choice reads
 * only that layout string and ignores viewType, so one adapter instance never mixes holder types.
 * Each bind passes the fixed value 1 from getLineNumber.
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

public class Rectangle1AdapterMore extends MoreCurationAdapter {
	
	public Rectangle1AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
		super(context, curationPagesMetadata, curationListener);
	}
	
	/**
	 * Passes the full list to the inherited add unchanged.
	 */
	@Override public void addData(List<ModelWithAction> modelWithActionList) {
		super.add(modelWithActionList);
	}
	
	@NonNull @Override public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// A null layout throws NullPointerException here, because Java cannot switch on a null
		// String.
		switch (curationPagesMetadata.getLayoutOnMore()) {
			
			case "scroll":
				return new ScrollRectangleViewHolder(viewGroup);
			// These cases share the default branch: every value except exactly "scroll", including
			// an unknown one, builds a GridRectangleViewHolder.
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
			// Both handlers receive the position i as it was at this bind, plus the shared
			// metadata and listener.
			baseCurationItemHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i),
					new OnPlayClick(i), curationListener);
		});
	}
	
	@Override protected int getLineNumber() {
		// Differs from Rectangle0AdapterMore only in this value, which every bind passes to the
		// holder.
		return 1;
	}
}
