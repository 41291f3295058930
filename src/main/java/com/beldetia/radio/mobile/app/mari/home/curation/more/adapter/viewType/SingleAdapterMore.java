/*
 * Shows a single item in a curation "more" list with the one-item grid holder. addData keeps only
 * the first model of each list it receives, and binding hides any row past position 0. Row
 * creation ignores both viewType and the metadata, and the bound line value is always 0.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.MoreCurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Grid1ViewHolder;

import java.util.List;

public class SingleAdapterMore extends MoreCurationAdapter {
	
	public SingleAdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
		super(context, curationPagesMetadata, curationListener);
	}
	
	@Override public void addData(List<ModelWithAction> modelWithActionList) {
		// An empty list adds nothing, which also keeps get(0) from throwing
		// IndexOutOfBoundsException.
		if (modelWithActionList.isEmpty()) return;
		// For a list [a, b, c], only a is added; b and c are dropped.
		super.add(modelWithActionList.get(0));
	}
	
	@NonNull @Override public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// Every row uses Grid1ViewHolder, whatever its viewType.
		return new Grid1ViewHolder(viewGroup);
	}
	
	@Override public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationItemHolder, int i) {
		/*
		 * Only the first item is shown.
		 */
		if (i>0){
			// Positions 1 and above, such as an item added by a second addData call, are hidden
			// and never get a bind call.
			baseCurationItemHolder.itemView.setVisibility(View.GONE);
		}else {
			// Binding runs later from the item view's queue; the model at position i is read now
			// so the runnable binds the item that was current at bind time.
			final ModelWithAction model = get(i);
			baseCurationItemHolder.itemView.post(() -> {
				// The position passed to the handlers here is always 0, since this branch runs
				// only when i is not greater than 0.
				baseCurationItemHolder.onBindViewHolder(curationPagesMetadata, model, getLineNumber(), new OnCoverClick(i),
						new OnPlayClick(i), curationListener);
			});
		}
		
	}
	
	@Override protected int getLineNumber() {
		return 0;
	}
}
