/*
 * Holds the views of one search result row, looked up once when the row is inflated so binding
 * code can set them directly through the public fields. The holder sets no content or visibility
 * itself; adapters such as the search result adapter decide which parts show on each bind.
 */
package com.beldetia.radio.mobile.app.mari.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * A search result row (row_search_result): an optional section title with "see all", the cover,
 * three lines with their icons, the offline mark, the add/done pick buttons and the overflow
 * button, then a separator.
 */
public class RowSearchResultHolder extends RecyclerView.ViewHolder {
    /**
     * Section header views, which the search bind code shows only on the first row of a result
     * group.
     */
    public View mLayoutSectionTitle;
    public TextView mTvSectionTitle;
    public View btnSeeAll;
    /**
     * The tappable body of the row, which the search adapter uses to open the item.
     */
    public View mLayout;
    public ImageView mCoverImage;
    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView icnSubtitleUpper;
    public ImageView icnSubtitleBottom;
    /**
     * Shown or hidden by the bind code according to whether the third text line has content.
     */
    public View viewSubBot;
    public View imgOffline;
    public View viewDoneRemove;
    public View btnDone;
    public View btnAdd;
    public View mBtnMore;
    public View mSeparator;

    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView
     * attaches the row itself.
     */
    public RowSearchResultHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_result, parent, false));
        mLayoutSectionTitle = itemView.findViewById(R.id.layout_section_title);
        mTvSectionTitle = itemView.findViewById(R.id.tv_section_title);
        btnSeeAll = itemView.findViewById(R.id.btn_see_all);
        mLayout = itemView.findViewById(R.id.layout_row);
        mCoverImage = itemView.findViewById(R.id.img_cover);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvSubtitle1 = itemView.findViewById(R.id.tv_subtitle1);
        mTvSubtitle2 = itemView.findViewById(R.id.tv_subtitle2);
        icnSubtitleUpper = itemView.findViewById(R.id.icn_subtitle_upper);
        icnSubtitleBottom = itemView.findViewById(R.id.icn_subtitle_bottom);
        viewSubBot = itemView.findViewById(R.id.view_sub_bot);
        imgOffline = itemView.findViewById(R.id.img_offline);
        viewDoneRemove = itemView.findViewById(R.id.view_done_remove);
        btnDone = itemView.findViewById(R.id.btn_done);
        btnAdd = itemView.findViewById(R.id.btn_add);
        mBtnMore = itemView.findViewById(R.id.btn_more);
        mSeparator = itemView.findViewById(R.id.layout_separator);
    }
}
