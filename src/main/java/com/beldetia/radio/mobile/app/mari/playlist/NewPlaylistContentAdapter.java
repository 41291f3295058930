package com.beldetia.radio.mobile.app.mari.playlist;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.helper.RecyclerView.OnStartDragListener;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.List;

/**
 * The items of the playlist being built, on the editor's shared list (its old items followed by
 * its new ones). Rows are dragged by their handle and removed by a swipe; both changes are
 * written back into the editor's old and new lists, which it rebuilds the shared list from.
 */
public class NewPlaylistContentAdapter extends ListAdapter<ModelWithAction, Row3Line> {
    private final NewPlaylistFragment mFragment;
    private final OnStartDragListener mDragListener;

    public NewPlaylistContentAdapter(NewPlaylistFragment fragment, List<ModelWithAction> items, OnStartDragListener dragListener) {
        super(items);
        mFragment = fragment;
        mDragListener = dragListener;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A drag reorders the shared list; the old part keeps its size, the rest is new.
                List<ModelWithAction> all = getAll();
                List<ModelWithAction> oldItems = mFragment.getOldItems();
                int split = oldItems == null ? 0 : oldItems.size();
                if (oldItems != null) {
                    oldItems.clear();
                    oldItems.addAll(all.subList(0, split));
                }
                if (mFragment.getNewItems() != null) {
                    mFragment.getNewItems().clear();
                    mFragment.getNewItems().addAll(all.subList(split, all.size()));
                }
            }
        });
    }

    /**
     * Drops the row from the old or new list it came from; an item already in the playlist is
     * also recorded as deleted, so the server removes it.
     */
    @Override
    public void remove(int position) {
        ModelWithAction item = get(position);
        if (item.hasPlaylistContentId()) {
            mFragment.addDeletedItem(item.getPlaylistContentId());
        }
        List<ModelWithAction> oldItems = mFragment.getOldItems();
        int split = oldItems == null ? 0 : oldItems.size();
        if (position < split) {
            oldItems.remove(position);
        } else {
            mFragment.getNewItems().remove(position - split);
        }
        mFragment.changeItems(false, true, position);
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line holder = new Row3Line(parent);
        holder.icnSubtitleUpper.setVisibility(View.GONE);
        holder.icnSubtitleBottom.setVisibility(View.GONE);
        holder.imgOffline.setVisibility(View.GONE);
        holder.imgMore.setImageResource(R.drawable.ic_drag_handle);
        return holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        ModelWithAction item = get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        List<CharSequence> lines = item.getLines();
        holder.mTitle.setText(lines.get(0));
        holder.mSubtitleUpper.setText(lines.get(1));
        holder.mSubtitleBottom.setText(lines.get(2));
        holder.viewSubBot.setVisibility(lines.get(2).length() == 0 ? View.GONE : View.VISIBLE);
        PlaceholderUtil.into(holder.mImg.getContext(), item.getPlaceholder(), item.getCoverImageSmall(), holder.mImg);
        holder.imgMore.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDragListener.onStartDrag(holder);
            }
            return false;
        });
    }
}
