/*
 * Builds a single-choice list of seven library titles and keeps the chosen index in
 * mSelectedPosition. getItemViewType turns that index into its own view type, so
 * onCreateViewHolder can colour the selected row once, when the holder is created. A tap moves the
 * index and notifies the old and new rows, so each is rebound under its new type. TYPES and TITLES
 * are parallel arrays, so getSelectedType and getSelectedText read the same index.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.viewholder.RowLibrarySpinnerViewHolder;

/**
 * The library types of LibraryFragment's drop-down, playlists first. The selected entry is
 * highlighted and reported to the listener.
 */
public class LibrarySpinnerAdapter extends ListAdapter<CharSequence, RowLibrarySpinnerViewHolder> {
    /**
     * Entry i here pairs with TITLES[i]. Both arrays must keep the same length and order, because
     * a row's position indexes each of them.
     */
    private static final int[] TYPES = {7, 1, 2, 4, 8, 3, 6};
    private static final int[] TITLES = {R.string.fragment_library_playlist, R.string.fragment_library_music,
            R.string.fragment_library_artist, R.string.fragment_library_radio, R.string.fragment_library_radio_content,
            R.string.fragment_library_album, R.string.fragment_library_upload};
    private static final int VIEW_NOT_SELECTED = 0;
    private static final int VIEW_SELECTED = 1;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Starts at 0, the first row, so before any tap getSelectedType returns 7 and getSelectedText
     * returns the playlist title.
     */
    private int mSelectedPosition = 0;

    public LibrarySpinnerAdapter(Context context) {
        for (int title : TITLES) add(context.getString(title));
    }

    @NonNull
    @Override
    public RowLibrarySpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowLibrarySpinnerViewHolder holder = new RowLibrarySpinnerViewHolder(parent);
        // The colour is set only at creation and binding never resets it. This works because
        // RecyclerView reuses a holder only for rows of the same view type.
        if (viewType == VIEW_SELECTED) {
            holder.mTvTitle.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowLibrarySpinnerViewHolder holder, int position) {
        holder.mTvTitle.setText(get(position));
        holder.mTvTitle.setOnClickListener(v -> {
            int previous = mSelectedPosition;
            // Reads the holder's position at tap time rather than the captured bind position,
            // which can be out of date once rows change.
            mSelectedPosition = holder.getAdapterPosition();
            // Both rows are notified, so the old row switches to VIEW_NOT_SELECTED and the new row
            // to VIEW_SELECTED.
            notifyItemChanged(previous);
            notifyItemChanged(mSelectedPosition);
            if (mOnItemSelectedListener != null) mOnItemSelectedListener.onItemSelected(mSelectedPosition);
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == mSelectedPosition ? VIEW_SELECTED : VIEW_NOT_SELECTED;
    }

    public CharSequence getSelectedText() {
        return get(mSelectedPosition);
    }

    /**
     * The library type of the selected entry (ModelContract codes: 7 playlist, 1 music, ...).
     */
    public int getSelectedType() {
        // Example: after a tap on the fourth row, mSelectedPosition is 3 and this returns 4.
        return TYPES[mSelectedPosition];
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int adapterPosition);
    }
}
