/*
 * Binds albums to AlbumViewHolder rows, loading covers through PlaceholderUtil and handing taps to
 * the album with the hosting activity.
 */
package com.beldetia.radio.mobile.app.mari.artist.Adapter;

import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.artist.viewholder.AlbumViewHolder;

/**
 * An artist's albums as square covers with their names. A tap opens the album, a long press its
 * options.
 */
public class AlbumListAdapter extends ListAdapter<Album, AlbumViewHolder> {
    /**
     * Passed to each album's click handlers, which need an activity to act on.
     */
    private final BaseActivity mActivity;

    public AlbumListAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = get(position);
        holder.mTvTitle.setText(album.getName());
        // The album's placeholder and medium cover URL go together to PlaceholderUtil, which loads
        // into the cover view with that view's context.
        PlaceholderUtil.into(holder.mCoverArt.getContext(), album.getPlaceholder(), album.getCoverImageMedium(), holder.mCoverArt);
        // Listeners capture this album, not the position, and are set again on every bind, so a
        // recycled holder never keeps an old album.
        holder.mRow.setOnClickListener(v -> album.onClick(mActivity));
        holder.mRow.setOnLongClickListener(v -> {
            album.onLongClick(mActivity);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }
}
