/*
 * Holds the views of one row inflated from row_curation_more, so an adapter can bind the cover
 * image, title and the follow, unfollow, view and play buttons without repeated lookups. The
 * ViewGroup constructor inflates the row and passes it to the View constructor, which does every
 * lookup once.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class MoreCurationGridViewHolder extends RecyclerView.ViewHolder {

    public View mLayout;

    public ImageView mImgCover;
    public TextView mTvTitle;

    public View mBtn;
    public View mLayoutSociety;
    public Button mBtnFollow;
    public Button mBtnUnfollow;
    public Button mBtnView;
    public ImageView btnPlay;
    public int mPosition;

    public MoreCurationGridViewHolder(ViewGroup viewGroup) {
        // The parent is passed so the row's root layout params apply, and attachToRoot is false
        // because the RecyclerView attaches the row itself.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_curation_more, viewGroup, false));
    }

    public MoreCurationGridViewHolder(View view) {
        super(view);
        mLayout = view;

        mImgCover = view.findViewById(R.id.img_cover_art);
        mTvTitle = view.findViewById(R.id.tv_title);

        mLayoutSociety = view.findViewById(R.id.layout_scrim);
        mBtnFollow = view.findViewById(R.id.btn_follow);
        mBtnUnfollow = view.findViewById(R.id.btn_unfollow);
        mBtnView = view.findViewById(R.id.btn_view);
        btnPlay = view.findViewById(R.id.btn_play);
    }

}
