/*
 * Lists four library sections in a RecyclerView and tracks which one is selected. The selection is
 * exposed as the item view type, so onCreateViewHolder colors the selected row's holder and the
 * other rows keep the layout's default look. A tap records the new position, refreshes the old and
 * new rows, and reports the position to the listener.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.home.viewholder.RowLibrarySpinnerViewHolder;

public class PlaylistSpinnerAdapter extends ListAdapter<String, RowLibrarySpinnerViewHolder> {
    private static final int VIEW_NOT_SELECTED = 0;
    private static final int VIEW_SELECTED = 1;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Index into the four entries; 0 selects the first, the music section.
     */
    private int mSelectedPosition = 0;

    public PlaylistSpinnerAdapter(Context context){
        this.add(context.getString(R.string.fragment_library_music));
        this.add(context.getResources().getString(R.string.fragment_library_radio_content));
        this.add(context.getString(R.string.fragment_library_upload));
        this.add(context.getResources().getString(R.string.fragment_library_search));
    }

    @Override
    public RowLibrarySpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RowLibrarySpinnerViewHolder holder = new RowLibrarySpinnerViewHolder(viewGroup);
        // Colors are set only when the holder is created. A row whose selection changes gets a
        // holder of the other type instead of being recolored in place.
        if (viewType == VIEW_SELECTED) {
             holder.mTvTitle.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(),R.color.colorPrimary));
             holder.mTvTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(),R.color.white));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull RowLibrarySpinnerViewHolder viewHolder, final int position) {
        // Captures this bound position for the click handler below.
        viewHolder.mTvTitle.setText(this.get(position));
        viewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previousPosition = mSelectedPosition;
                mSelectedPosition = position;
                // Refreshing both rows makes RecyclerView ask getItemViewType again. For example,
                // with 0 selected, tapping row 2 rebinds rows 0 and 2, and row 2 comes back as
                // VIEW_SELECTED.
                notifyItemChanged(previousPosition);
                notifyItemChanged(mSelectedPosition);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onSpinnerItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (mSelectedPosition == position) {
            return VIEW_SELECTED;
        }
        return VIEW_NOT_SELECTED;
    }

    public String getSelectedText() {
        return this.get(mSelectedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    /**
     * The listener is called without a null check, so it must be set before this. The rows are not
     * refreshed here; the highlight moves only when they are next bound.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        mOnItemSelectedListener.onSpinnerItemSelected(mSelectedPosition);
    }

    public interface OnItemSelectedListener{
        void onSpinnerItemSelected(int position);
    }
}
