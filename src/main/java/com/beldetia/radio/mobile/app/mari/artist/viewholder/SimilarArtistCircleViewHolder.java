/*
 * Holds the views of a circular similar-artist row inflated from row_flat_circle: two text lines,
 * an image, a play button and a tappable view. mPosition is not set by either constructor.
 */
package com.beldetia.radio.mobile.app.mari.artist.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class SimilarArtistCircleViewHolder extends RecyclerView.ViewHolder {
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public View mBtn;
    public ImageView btnPlay;
    public int mPosition;

    public SimilarArtistCircleViewHolder(View itemView) {
        super(itemView);
        mBtn              = itemView;
        // This replaces the itemView assignment on the line above, so mBtn ends up as the child
        // with id btn, or null if the layout has no such view.
        mBtn  = itemView.findViewById(R.id.btn);
        mUpperText        = (TextView) itemView.findViewById(R.id.tv_upper);
        mLowerText        = (TextView) itemView.findViewById(R.id.tv_below);
        mImage            = (ImageView) itemView.findViewById(R.id.img_cover_art);
        btnPlay           = (ImageView) itemView.findViewById(R.id.btn_play);
    }

    public SimilarArtistCircleViewHolder(ViewGroup parent) {
        // The row is inflated without being attached, and RecyclerView adds it to the parent.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flat_circle, parent, false));
    }
}
