/*
 * Supplies three-line rows for a curation "more" list that may include a loading row. The two
 * kinds of row are told apart twice: by viewType when a holder is created, and by the model's
 * isLoadingItem flag when it is bound. Loading rows use the loading_item layout and are only made
 * visible. Every other row binds its model after a post, with line value 0.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.MoreCurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.List;

public class List3AdapterMore  extends MoreCurationAdapter {
	
	public List3AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
		super(context, curationPagesMetadata, curationListener);
	}
	
	/**
	 * Passes the full list to the inherited add unchanged.
	 */
	@Override public void addData(List<ModelWithAction> modelWithActionList) {
		super.add(modelWithActionList);
	}
	
	@NonNull @Override public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// Holder choice keys on viewType, not on the metadata layout. Both branches build a
		// Row3Line, differing only in the layout they pass.
		switch (viewType) {
			// view type of the loading row
			case 101:
				return new Row3Line(viewGroup, R.layout.loading_item);
			default:
				// Any viewType other than 101 gets the default three-line layout.
				return new Row3Line(viewGroup);
		}
	}
	
	@Override public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationItemHolder, int i) {
		if (get(i).isLoadingItem()) {
			// A loading model gets no bind call, so its row shows only what the loading layout
			// itself contains.
			baseCurationItemHolder.itemView.setVisibility(View.VISIBLE);
		} else {
			// Binding runs later from the item view's queue; the model at position i is read now
			// so the runnable binds the item that was current at bind time.
			final ModelWithAction model = get(i);
			baseCurationItemHolder.itemView.post(() -> {
				// Handlers carry the position i from this bind, along with the shared metadata and
				// listener.
				baseCurationItemHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i),
						new OnPlayClick(i), curationListener);
			});
		}
		
	}
	
	@Override protected int getLineNumber() {
		return 0;
	}
}
