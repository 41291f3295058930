/*
 * Supplies rows for a curation "more" list that always uses the plain grid holder. Each item is
 * bound after a post to its view, and every bind passes line value 0. Row creation reads neither
 * viewType nor the metadata layout, so every row gets the same holder class.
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
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.GridViewHolder;

import java.util.List;

public class Grid2AdapterMore extends MoreCurationAdapter {
	
	public Grid2AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
		super(context, curationPagesMetadata, curationListener);
	}
	
	/**
	 * Forwards the whole list to the inherited add without filtering.
	 */
	@Override public void addData(List<ModelWithAction> modelWithActionList) {
		super.add(modelWithActionList);
	}
	
	@NonNull @Override public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// Returns a GridViewHolder for every viewType, with no layout switch on the metadata.
		return new GridViewHolder(viewGroup);
	}
	
	@Override public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationItemHolder, int i) {
		// Binding runs later from the item view's queue; the model at position i is read now
		// so the runnable binds the item that was current at bind time.
		final ModelWithAction model = get(i);
		baseCurationItemHolder.itemView.post(() -> {
			// The click handlers carry the position i from this bind. The metadata and listener
			// are the instances shared by every row of the adapter.
			baseCurationItemHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i),
					new OnPlayClick(i), curationListener);
		});
	}
	
	@Override protected int getLineNumber() {
		return 0;
	}
}
