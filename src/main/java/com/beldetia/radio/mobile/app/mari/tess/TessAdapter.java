/*
 * Feeds a carousel from a list of strings, one row_tess card per entry; the item count and each
 * bind read that list directly.
 */
package com.beldetia.radio.mobile.app.mari.tess;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.R;
import com.gtomato.android.ui.widget.CarouselView;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel items of Tess: one square card per text of the list.
 */
public class TessAdapter extends CarouselView.Adapter<TessHolder> {

    private List<String> mList = new ArrayList<>();

    /**
     * Returns the live list, not a copy; callers fill it, and the carousel reads those same
     * entries.
     */
    public List<String> getList() {
        return mList;
    }

    @Override
    public TessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TessHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tess, parent, false));
    }

    @Override
    public void onBindViewHolder(TessHolder holder, int position) {
        holder.tess.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
