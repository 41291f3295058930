/*
 * Holds the views of a square album row inflated from row_show_square_albums. The constructors
 * look up only the title and the cover art, so mTvSubtitle1, mTvSubtitle2 and mBtnMore stay null
 * after construction.
 */
package com.beldetia.radio.mobile.app.mari.artist.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView mCoverArt;
    public ImageView mBtnMore;
    public View mRow;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        // mRow is the inflated root view itself.
        mRow = itemView;
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mCoverArt = (ImageView) itemView.findViewById(R.id.img_cover_art);
    }

    public AlbumViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_square_albums, parent, false));
    }
}
