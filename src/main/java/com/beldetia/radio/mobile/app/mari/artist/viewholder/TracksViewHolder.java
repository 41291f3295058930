/*
 * Holds the views of a top-track row inflated from row_top_tracks: a title, two subtitles, the
 * cover art and a more button. The ViewGroup constructor inflates the layout and passes the result
 * to the View constructor, which looks up each child by id.
 */
package com.beldetia.radio.mobile.app.mari.artist.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class TracksViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView mCoverArt;
    public ImageView mBtnMore;
    public View mRow;

    public TracksViewHolder(View itemView) {
        super(itemView);
        // mRow is the root view, for use as the whole-row click target.
        mRow = itemView;
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvSubtitle1 = (TextView) itemView.findViewById(R.id.tv_subtitle_1);
        mTvSubtitle2 = (TextView) itemView.findViewById(R.id.tv_subtitle_2);
        mCoverArt = (ImageView) itemView.findViewById(R.id.img_cover_art);
        mBtnMore = (ImageView) itemView.findViewById(R.id.btn_more);
    }

    public TracksViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_tracks, parent, false));
    }
}
