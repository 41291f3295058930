/*
 * Holds the views of a three-line library row: title, two subtitles, cover art and an offline
 * marker, inflated from row_library. Unlike the other holders here, it extends
 * RecyclerView.ViewHolder directly and has no binding method, so callers set the public fields
 * themselves. Each row starts invisible.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class ListThreeLines extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView mImg;
    public ImageView imgOffline;

    public ListThreeLines(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvSubtitle1 = (TextView) itemView.findViewById(R.id.tv_artist);
        mTvSubtitle2 = (TextView) itemView.findViewById(R.id.tv_album);
        mImg = (ImageView) itemView.findViewById(R.id.img_cover_art);
        imgOffline= (ImageView) itemView.findViewById(R.id.offline);
        itemView.setVisibility(View.INVISIBLE);
    }

    public ListThreeLines(ViewGroup container) {
        this(LayoutInflater.from(container.getContext())
                .inflate(R.layout.row_library, container, false));
    }
}
