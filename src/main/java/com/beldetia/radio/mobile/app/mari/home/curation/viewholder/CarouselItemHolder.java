/*
 * Holds one carousel page inflated from item_carousel. Each bind loads the model's 640-wide image
 * into the cover view with Glide.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

public class CarouselItemHolder extends RecyclerView.ViewHolder {

    ImageView imgCover;

    public CarouselItemHolder(@NonNull View itemView) {
        super(itemView);
        imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
    }

    /**
     * There is no fallback image here. Glide replaces any earlier load on this reused ImageView,
     * so a recycled page does not show a stale image.
     */
    public void onBindViewholder(ModelWithAction model) {
        Glide.with(itemView.getContext()).load(model.getImages().getImagew640()).into(imgCover);

    }

    public CarouselItemHolder(ViewGroup viewGroup) {
        this(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_carousel, viewGroup, false));
    }

}
