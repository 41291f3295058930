/*
 * Holds the title row that heads a similar-albums section, exposing the row view and its title
 * text for the adapter to fill.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class SimilarAlbumHeaderViewHolder extends RecyclerView.ViewHolder {
    public View mRow;
    public TextView mText;

    public SimilarAlbumHeaderViewHolder(View itemView) {
        super(itemView);
        mRow = itemView;
        mText = itemView.findViewById(R.id.tv_title);
    }

    /**
     * Inflates row_album_header into the parent without attaching it, as RecyclerView requires.
     */
    public SimilarAlbumHeaderViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_header, parent, false));
    }
}
