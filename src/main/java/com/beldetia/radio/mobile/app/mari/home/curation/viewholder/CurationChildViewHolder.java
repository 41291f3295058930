/*
 * Gives its parent CurationViewHolder the views of one curation row inflated from
 * row_curation_dark. The constructor looks up the title, content list, separator, more button and
 * title header once, and the overridden getters return them. showHeader switches the header
 * between visible and gone. showMore does nothing, so the more button keeps the visibility set by
 * the layout.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.view.SnappyRecyclerView;

public class CurationChildViewHolder
        extends CurationViewHolder {

    private SnappyRecyclerView mRvContent;
    private TextView mTvTitle;
    private View mSeparator, mBtnMore, titleHeader , item;

    @Override
    public SnappyRecyclerView getContentRecyclerView() {
        return mRvContent;
    }

    @Override
    public TextView getTitleTextView() {
        return mTvTitle;
    }

    @Override
    public View getSeparator() {
        return mSeparator;
    }

    @Override
    public View getBtnMore() {
        return mBtnMore;
    }


    @Override
    public View getTitleHeader() {
        return titleHeader;
    }

    @Override
    public void showMore(boolean show) {

    }

    @Override
    public void showHeader(boolean show) {

        // GONE rather than INVISIBLE, so a hidden header also gives up its space in the row.
        if (show) titleHeader.setVisibility(View.VISIBLE);
        else titleHeader.setVisibility(View.GONE);

    }


    /**
     * Every lookup here expects its id in the inflated layout; a missing id leaves that field
     * null.
     */
    public CurationChildViewHolder(View itemView) {
        super(itemView);

        item = itemView;

        mTvTitle = itemView.findViewById(R.id.tv_row_title);
        mRvContent = itemView.findViewById(R.id.rv_content);
        mSeparator = itemView.findViewById(R.id.layout_separator);
        mBtnMore = itemView.findViewById(R.id.btn_more);
        titleHeader = itemView.findViewById(R.id.title_header);

    }

    /**
     * Inflates with attachToRoot false, leaving RecyclerView to attach the row.
     */
    public CurationChildViewHolder(ViewGroup viewGroup) {
        this(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.row_curation_dark, viewGroup, false));
    }

}
