/*
 * Header row holder that inflates row_activities_title and, unlike the base class, puts the text
 * passed to setTitle into its tv_title view, replacing whatever text a reused holder showed.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class RowActivityTitleViewHolder extends ActivityViewHolder{
    public TextView mTvTitle;

    public RowActivityTitleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activities_title, parent, false));
    }

    public RowActivityTitleViewHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
