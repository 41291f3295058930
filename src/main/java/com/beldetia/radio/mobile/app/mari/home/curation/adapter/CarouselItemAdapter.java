/*
 * Minimal adapter for carousel entries: each position gets a CarouselItemHolder built from the
 * parent, and binding hands the item at that position to the holder.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CarouselItemHolder;

public class CarouselItemAdapter extends ListAdapter<ModelWithAction, CarouselItemHolder> {
    @NonNull
    @Override
    public CarouselItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder type.
        return new CarouselItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CarouselItemHolder holder, int position) {
        holder.onBindViewholder(get(position));
    }
}
