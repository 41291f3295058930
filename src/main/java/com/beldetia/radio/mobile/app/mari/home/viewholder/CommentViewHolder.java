/*
 * Inflates row_comment and looks up each of its views once, caching them in public fields for the
 * binding code to use directly. The display views and the editing group (layout, text field and
 * three action icons) sit in the same row. A missing id in row_comment leaves its field null.
 */
package com.beldetia.radio.mobile.app.mari.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * One comment: author picture, name, @username, time, an "edited" mark and the text, plus an
 * editor (text field with save, delete and cancel) that starts hidden.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImgProfile;
    public TextView tvName, tvUsername, tvTime, tvEdited, tvComment;
    /**
     * Holds the editing controls as one group, apart from tvComment, so the two can be shown or
     * hidden independently.
     */
    public View editCommentLayout;
    public EditText editComment;
    public ImageView imgEditComment, imgDeleteComment, imgCancelComment;

    public CommentViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. Passing
        // parent still applies its layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false));
        mImgProfile = itemView.findViewById(R.id.img_profile);
        tvName = itemView.findViewById(R.id.tv_name);
        tvUsername = itemView.findViewById(R.id.tv_username);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvEdited = itemView.findViewById(R.id.tv_edited);
        tvComment = itemView.findViewById(R.id.tv_comment);
        editCommentLayout = itemView.findViewById(R.id.layout_edit_comment);
        editComment = itemView.findViewById(R.id.edit_comment);
        imgEditComment = itemView.findViewById(R.id.img_edit_comment);
        imgDeleteComment = itemView.findViewById(R.id.img_delete_comment);
        imgCancelComment = itemView.findViewById(R.id.img_cancel_comment);
    }
}
