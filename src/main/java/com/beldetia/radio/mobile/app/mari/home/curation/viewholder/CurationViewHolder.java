/*
 * Abstract holder for a curation row. Subclasses supply the title, header, More button, separator
 * and snapping content list, plus hooks to show or hide More and the header. setAdapter keeps the
 * adapter and attaches it to that content list.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.view.SnappyRecyclerView;

public abstract class CurationViewHolder extends RecyclerView.ViewHolder {

    public abstract TextView getTitleTextView();

    public abstract View getTitleHeader();

    public abstract View getBtnMore();

    public abstract SnappyRecyclerView getContentRecyclerView();

    public abstract View getSeparator();

    public abstract void showMore(boolean visible);

    public abstract void showHeader(boolean visible);

    private ListAdapter mCurationAdapter;

    public void setAdapter(ListAdapter adapter) {
        mCurationAdapter = adapter;
        getContentRecyclerView().setAdapter(mCurationAdapter);
    }

    /**
     * Returns the adapter last passed to setAdapter, or null before any call.
     */
    public ListAdapter getAdapter() {
        return mCurationAdapter;
    }

    public CurationViewHolder(View view) {
        super(view);
    }
}
