/*
 * Holds the views of one row_followings row, looked up once at creation so list adapters can fill
 * and wire them through the public fields.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * Row of a followers or followings list: picture, name, caption and follow / unfollow buttons.
 */
public class FollowingsViewHolder extends RecyclerView.ViewHolder {
    public Button btnFollow, btnUnFollow;
    public TextView txtName, txtCaption;
    public ImageView imgProfile;

    /**
     * Inflates with the parent's layout params without attaching; the recycler view attaches the
     * row itself.
     */
    public FollowingsViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_followings, parent, false));
        btnFollow = itemView.findViewById(R.id.btn_follow);
        btnUnFollow = itemView.findViewById(R.id.btn_unfollow);
        txtName = itemView.findViewById(R.id.tv_name);
        txtCaption = itemView.findViewById(R.id.tv_caption);
        imgProfile = itemView.findViewById(R.id.img_profile);
    }
}
