/*
 * Holds the title text and the tappable view of one dialog option row, built either from a given
 * view or by inflating the row layout for a parent.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class DialogRowViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvTitle;
    public View mBtn;

    public DialogRowViewHolder(View itemView) {
        super(itemView);

        mTvTitle = itemView.findViewById(R.id.tv_title);
        mBtn = itemView.findViewById(R.id.btn);
    }

    public DialogRowViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies the layout params.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dialog, viewGroup, false));
    }
}
