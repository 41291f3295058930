/*
 * Base holder for activity rows whose setters do nothing, so each subclass overrides only what its
 * layout shows.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ActivityViewHolder extends RecyclerView.ViewHolder {
    public ActivityViewHolder(View itemView) {
        super(itemView);
    }

    public void setTitle(String title) {
    }

    public void setUsername(String username) {
    }

    public void setSeparatorVisibility(boolean visible) {
    }
}
