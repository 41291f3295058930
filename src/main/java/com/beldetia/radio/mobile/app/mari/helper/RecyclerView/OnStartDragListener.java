package com.beldetia.radio.mobile.app.mari.helper.RecyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row's drag handle is pressed, so the ItemTouchHelper can start the drag.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
