/*
 * Row holder for the full social feed. It inflates row_social_full and binds the subset of
 * BaseSocialViewHolder fields that this layout provides. The fields not looked up here (mImgIcon,
 * mUsername, mTitik, mBlue and mBtnMore) stay null, so code filling this holder must not touch
 * them.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

import id.galdarex.readmore.ReadMore;

public class FullFeedViewHolder extends BaseSocialViewHolder {

    /**
     * Each findViewById result is cast without a check. An id that is missing from the layout
     * leaves its field null.
     */
    public FullFeedViewHolder(@NonNull View itemView) {
        super(itemView);
        mImgProfile = (ImageView) itemView.findViewById(R.id.img_profile);
        mTvFeedTitle = (TextView) itemView.findViewById(R.id.tv_feed_title);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mImgCoverArt = (ImageView) itemView.findViewById(R.id.img_cover_art);
        mTvCaption = (ReadMore) itemView.findViewById(R.id.tv_caption);
        mTvPlayCount = (TextView) itemView.findViewById(R.id.tv_playcount);
        mTvFavorites = (TextView) itemView.findViewById(R.id.tv_favorites);
        mTvTopComment = (TextView) itemView.findViewById(R.id.tv_comment_top_content);
        mTvTopCommentUsername = (TextView) itemView.findViewById(R.id.tv_comment_top_username);
        mTvBottomComment = (TextView) itemView.findViewById(R.id.tv_comment_bottom_content);
        mTvBottomCommentUsername = (TextView) itemView.findViewById(R.id.tv_comment_bottom_username);
        mBtnFavorite = (ImageView) itemView.findViewById(R.id.btn_favorite);
        mImgFavorites = (ImageView) itemView.findViewById(R.id.img_favorites);
        mBtnComment = (ImageView) itemView.findViewById(R.id.btn_comment);
        mBtnRepost = (ImageView) itemView.findViewById(R.id.btn_repost);
        mBtnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        mTvMoreComment = (TextView) itemView.findViewById(R.id.tv_more_comment);
    }

    public FullFeedViewHolder(ViewGroup viewGroup) {
        // Inflates against the parent to get its layout params but does not attach the row,
        // because RecyclerView attaches rows itself.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_social_full, viewGroup, false));
    }
}
