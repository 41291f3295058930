/*
 * Row holder for the social feed. It looks up each view of the row_social layout once and stores
 * it in the fields inherited from BaseSocialViewHolder, so the adapter's setup methods can fill
 * them on each bind without searching again. The ViewGroup constructor inflates the layout and
 * passes the result to the View constructor.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

import id.galdarex.readmore.ReadMore;

public class SocialViewHolder extends BaseSocialViewHolder {

    /**
     * Each cast must match the widget type declared for that id in the layout, or construction
     * throws ClassCastException; the caption is looked up as a ReadMore view.
     */
    public SocialViewHolder(View itemView) {
        super(itemView);

        mImgProfile = (ImageView) itemView.findViewById(R.id.img_profile);
        mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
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
        mBtnComment = (ImageView) itemView.findViewById(R.id.btn_comment);
        mBtnRepost = (ImageView) itemView.findViewById(R.id.btn_repost);
        mBtnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        mTvMoreComment = (TextView) itemView.findViewById(R.id.tv_more_comment);
        mBtnMore = (ImageView) itemView.findViewById(R.id.img_more);
        mUsername = (TextView) itemView.findViewById(R.id.tv_username);
        mBlue = (ImageView) itemView.findViewById(R.id.imageView4);
        mTitik = (TextView) itemView.findViewById(R.id.titik);
    }

    public SocialViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved against it.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social, parent, false));
    }

}
