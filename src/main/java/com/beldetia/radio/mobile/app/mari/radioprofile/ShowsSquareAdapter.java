/*
 * Binds a radio's shows to square tiles showing the name, the hours and the cover, with the same
 * row cap as ShowsAdapter. It reuses ShowsAdapter's hour format and details dialog.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatSquareViewHolder;

/**
 * A radio's shows as square tiles with name and hours, at most maxItems of them (all for a
 * negative maxItems). A tap opens the show's details.
 */
public class ShowsSquareAdapter extends ListAdapter<Show, ScrollFlatSquareViewHolder> {
    private final BaseActivity mActivity;
    private final int mMaxItems;

    public ShowsSquareAdapter(BaseActivity activity, int maxItems) {
        mActivity = activity;
        mMaxItems = maxItems;
    }

    @Override
    public int getItemCount() {
        // For example, 5 shows with maxItems 4 report 4 tiles, and a negative maxItems reports all
        // 5.
        return mMaxItems < 0 ? super.getItemCount() : Math.min(super.getItemCount(), mMaxItems);
    }

    @Override
    public ScrollFlatSquareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScrollFlatSquareViewHolder holder = new ScrollFlatSquareViewHolder(parent);
        // The play button is hidden once per holder, because a show tile only opens details.
        holder.btnPlay.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ScrollFlatSquareViewHolder holder, int position) {
        Show show = get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mUpperText.setText(show.getName());
        holder.mLowerText.setText(ShowsAdapter.getHours(show));
        Glide.with(mActivity).load(show.getCover()).into(holder.mImage);
        // The whole tile is clickable, unlike ShowsAdapter, which listens on its inner layout.
        holder.itemView.setOnClickListener(v -> ShowsAdapter.openShow(mActivity, show));
    }
}
