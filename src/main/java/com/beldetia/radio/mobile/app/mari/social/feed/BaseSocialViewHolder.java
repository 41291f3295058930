/*
 * Holds the public view fields shared by the social feed row holders, so feed adapters can fill
 * any row type through one holder type. The base constructor assigns none of them. Subclasses look
 * up the fields their own layout contains, and any field a subclass does not set stays null.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import id.galdarex.readmore.ReadMore;

public abstract class BaseSocialViewHolder extends RecyclerView.ViewHolder{
    public ImageView mImgIcon;
    public TextView mTvFeedTitle;
    public TextView mUsername;
    public TextView mTitik;
    public TextView mTvTime;
    public ImageView mBlue;
    public ImageView mImgProfile;

    public TextView mTvTitle;
    public TextView mTvPlayCount;
    public ReadMore mTvCaption;
    public ImageView mImgCoverArt;

    public ImageView mBtnPlay;

    public TextView mTvBottomCommentUsername;
    public TextView mTvBottomComment;
    public TextView mTvTopCommentUsername;
    public TextView mTvTopComment;
    public TextView mTvFavorites;
    public ImageView mImgFavorites;
    public TextView mTvMoreComment;
    public ImageView mBtnRepost;
    public ImageView mBtnMore;
    public ImageView mBtnComment;
    public ImageView mBtnFavorite;

    public BaseSocialViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
