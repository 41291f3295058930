package com.beldetia.radio.mobile.app.mari.loading;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.LoadingHolder;

/**
 * A list of a single loading row (row_loading), shown until a section's data arrives.
 */
public class LoadingAdapter extends RecyclerView.Adapter<LoadingHolder> {

    @NonNull
    @Override
    public LoadingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoadingHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull LoadingHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
