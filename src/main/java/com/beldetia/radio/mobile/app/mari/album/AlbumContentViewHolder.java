/*
 * View holder for the row_3_line layout that keeps the row, the title, the cover art and an add
 * image used as the more button.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class AlbumContentViewHolder extends RecyclerView.ViewHolder {
    public View mRow;
    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView mCoverArt;
    public ImageView mBtnMore;

    public AlbumContentViewHolder(View view){
        super(view);

        this.mRow = view;

        this.mTvTitle = view.findViewById(R.id.tv_title);
        this.mCoverArt = view.findViewById(R.id.img_cover_art);
        // The more-button field points at the img_add view of this layout.
        this.mBtnMore = view.findViewById(R.id.img_add);
        // Hidden at construction, so bind code must make it visible again to show a cover.
        this.mCoverArt.setVisibility(View.GONE);
    }


    public AlbumContentViewHolder(ViewGroup viewGroup){
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_3_line, viewGroup, false));
    }

}
