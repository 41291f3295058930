/*
 * Holds one share-target row. The ViewGroup constructor inflates social_media_item without
 * attaching it to the parent. Both constructors cache the icon and name views so the adapter can
 * bind rows without looking them up again.
 */
package com.beldetia.radio.mobile.app.mari.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class ShareHolder extends RecyclerView.ViewHolder{

    public View item;
    public ImageView imgIcon;
    public TextView txtName;

    public ShareHolder(ViewGroup viewGroup){
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.social_media_item,viewGroup,false));
    }
    public ShareHolder(View item) {
        super(item);
        this.item = item;
        imgIcon = item.findViewById(R.id.img_icon);
        txtName = item.findViewById(R.id.txt_name);
    }
}
