/*
 * Inflates the fixed row_queue layout into parent without attaching it and keeps its four views in
 * public fields for the queue adapter to fill.
 */
package com.beldetia.radio.mobile.app.mari.Player.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * One row of the play queue: cover, title, subtitle and an options button.
 */
public class QueueHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public View btnOption;
    public TextView tvTitle, tvSubtitle;

    public QueueHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_queue, parent, false));
        cover = itemView.findViewById(R.id.cover);
        // Held as a plain View, so any view type with this id works.
        btnOption = itemView.findViewById(R.id.btnOption);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
    }
}
