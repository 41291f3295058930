package com.beldetia.radio.mobile.app.mari.artist.Adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.artist.viewholder.SimilarArtistCircleViewHolder;

/**
 * Artists in round pictures with their names. A tap opens the artist and a long press its
 * options.
 */
public class SimilarArtistCircleAdapter extends ListAdapter<Artist, SimilarArtistCircleViewHolder> {
    private final BaseActivity mActivity;

    public SimilarArtistCircleAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public SimilarArtistCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimilarArtistCircleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(SimilarArtistCircleViewHolder holder, int position) {
        Artist artist = get(position);
        holder.mUpperText.setText(artist.getName());
        holder.mLowerText.setVisibility(View.GONE);
        PlaceholderUtil.into(holder.mImage.getContext(), artist.getPlaceholder(), artist.getCoverImageMedium(), holder.mImage);
        holder.btnPlay.setVisibility(View.GONE);
        // The row layout may have no separate "btn" view, so the whole row takes the taps.
        holder.itemView.setOnClickListener(v -> artist.onClick(mActivity));
        holder.itemView.setOnLongClickListener(v -> {
            artist.onLongClick(mActivity);
            return true;
        });
    }
}
