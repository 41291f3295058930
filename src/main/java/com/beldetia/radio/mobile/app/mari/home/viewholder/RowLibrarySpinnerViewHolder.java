/*
 * Inflates row_library_spinner without attaching it and caches its tv_title view.
 * LibrarySpinnerAdapter sets the text and the selected background on that view.
 */
package com.beldetia.radio.mobile.app.mari.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * One entry of a drop-down list: a single title.
 */
public class RowLibrarySpinnerViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvTitle;

    public RowLibrarySpinnerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_library_spinner, parent, false));
        mTvTitle = itemView.findViewById(R.id.tv_title);
    }
}
