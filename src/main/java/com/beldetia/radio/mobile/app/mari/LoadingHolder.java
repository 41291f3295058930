/*
 * View holder for a loading row; the parent-taking constructor inflates row_loading with the
 * parent's context and layout parameters, leaving attachment to RecyclerView.
 */
package com.beldetia.radio.mobile.app.mari;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingHolder extends RecyclerView.ViewHolder{

    public LoadingHolder(View itemView) {
        super(itemView);
    }

    public LoadingHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false));
    }
}
