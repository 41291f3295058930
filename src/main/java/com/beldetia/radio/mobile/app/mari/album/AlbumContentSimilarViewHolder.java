/*
 * View holder that inflates the row_top_tracks layout and keeps its row, title, two subtitles,
 * cover art and more button for an adapter to fill.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class AlbumContentSimilarViewHolder extends RecyclerView.ViewHolder {
    public View mRow;
    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView mCoverArt;
    public ImageView mBtnMore;

    public AlbumContentSimilarViewHolder(View view){
        super(view);

        this.mRow = view;

        this.mTvTitle = view.findViewById(R.id.tv_title);
        this.mTvSubtitle1 = view.findViewById(R.id.tv_subtitle_1);
        this.mTvSubtitle2 = view.findViewById(R.id.tv_subtitle_2);
        this.mCoverArt = view.findViewById(R.id.img_cover_art);
        this.mBtnMore = view.findViewById(R.id.btn_more);
    }


    /**
     * Inflates without attaching to the parent, because RecyclerView attaches rows itself; the
     * view lookups are done by the View constructor.
     */
    public AlbumContentSimilarViewHolder(ViewGroup viewGroup){
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_top_tracks, viewGroup, false));
    }

}
