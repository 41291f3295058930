/*
 * Lets an ItemTouchHelper reorder and delete rows of a ListAdapter by changing the adapter's own
 * list in place. Drags move vertically, and a swipe in either horizontal direction removes the
 * row.
 */
package com.beldetia.radio.mobile.app.mari.helper.RecyclerView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.beldetia.radio.mobile.app.mari.ListAdapter;

import java.util.Collections;

/**
 * Reorders the rows of a ListAdapter by long-press drag (up and down) and removes a row swiped
 * sideways. Both act on the adapter's live list.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ListAdapter<?, ?> adapter;

    public SimpleItemTouchHelperCallback(ListAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        // A holder that is being removed or has not been laid out yet reports NO_POSITION; the
        // move is refused rather than using -1 as an index.
        if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) {
            return false;
        }
        // getAll is changed directly, so the new order is what the adapter returns from then on;
        // notifyItemMoved animates the change without rebinding.
        Collections.swap(adapter.getAll(), fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Both swipe directions delete through adapter.remove; nothing here offers an undo.
        if (pos != RecyclerView.NO_POSITION) {
            adapter.remove(pos);
        }
    }
}
