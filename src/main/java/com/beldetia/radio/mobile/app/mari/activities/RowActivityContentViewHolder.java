/*
 * Holds the views of one activity row: message text, profile and cover images, follow, unfollow
 * and reply buttons, time and separator. It can be built by inflating row_activities_content
 * through the ViewGroup constructor. The loading factory instead inflates row_loading and passes
 * it to the same View constructor, which runs the same lookups on that layout. Only
 * setSeparatorVisibility has behaviour; the title and username setters are empty.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.Custom.LinkEnabledTextView;
import com.beldetia.radio.mobile.app.mari.R;

public class RowActivityContentViewHolder extends ActivityViewHolder{
    public LinkEnabledTextView textMessage;

    public View mSeparator;
    public ImageView imgProfile;
    public ImageView imgCover;
    public Button btnFollow;
    public Button btnUnfollow;
    public Button btnReply;

    public View partButton;

    public TextView textTime;

    /**
     * The whole row view, kept so callers can act on the entire item.
     */
    public View row;

    public RowActivityContentViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activities_content, parent, false));
    }

    /**
     * Returns this holder type for the loading row, so it can be used wherever a
     * RowActivityContentViewHolder is expected.
     */
    public static RowActivityContentViewHolder loading (ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
        final RowActivityContentViewHolder holder = new RowActivityContentViewHolder(rowView);
        return holder;
    }

    public RowActivityContentViewHolder(View itemView) {
        super(itemView);
        textMessage = (LinkEnabledTextView) itemView.findViewById(R.id.tv_username);

        mSeparator = itemView.findViewById(R.id.layout_separator);
        imgProfile = (ImageView) itemView.findViewById(R.id.img_profile);
        imgCover = (ImageView) itemView.findViewById(R.id.img_cover_art);

        btnFollow = (Button) itemView.findViewById(R.id.btn_follow);
        btnUnfollow = (Button) itemView.findViewById(R.id.btn_unfollow);
        btnReply = (Button) itemView.findViewById(R.id.btn_reply);

        textTime = (TextView) itemView.findViewById(R.id.text_time);

        partButton = itemView.findViewById(R.id.part_button);

        row = itemView;
    }

    @Override
    public void setSeparatorVisibility(boolean visible) {
        if (visible) {
            mSeparator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the separator's space, so the row height is the
            // same whether it is shown or not.
            mSeparator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setUsername(String username) {
    }

}
