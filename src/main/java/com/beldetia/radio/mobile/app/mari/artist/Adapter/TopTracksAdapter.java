/*
 * Binds an artist's tracks to TracksViewHolder rows: three text lines and a small cover from each
 * Music, and listeners that play, or open options for, that track.
 */
package com.beldetia.radio.mobile.app.mari.artist.Adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.artist.viewholder.TracksViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist's top tracks. A tap plays the list from that track, tagged as coming from the artist;
 * the more button opens the track's options.
 */
public class TopTracksAdapter extends ListAdapter<Music, TracksViewHolder> {
    /**
     * Stamped on every track as its source id when playback starts.
     */
    private final String mArtistId;
    private final BaseActivity mActivity;

    public TopTracksAdapter(String artistId, BaseActivity activity) {
        mArtistId = artistId;
        mActivity = activity;
    }

    @Override
    public TracksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TracksViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TracksViewHolder holder, int position) {
        Music music = get(position);
        // getLines must give at least three lines, or the next reads throw
        // IndexOutOfBoundsException.
        List<CharSequence> lines = music.getLines();
        holder.mTvTitle.setText(lines.get(0));
        holder.mTvSubtitle1.setText(lines.get(1));
        holder.mTvSubtitle2.setText(lines.get(2));
        PlaceholderUtil.into(holder.mCoverArt.getContext(), music.getPlaceholder(), music.getCoverImageSmall(), holder.mCoverArt);
        holder.mRow.setOnClickListener(v -> {
            List<PlayableModel> tracks = new ArrayList<>();
            // Every track in the adapter, not only the tapped one, gets the Artist source type and
            // this artist's id, so the player receives the whole list.
            for (Music track : getAll()) {
                track.setSourceContentType("Artist");
                track.setSourceContentId(mArtistId);
                tracks.add(track);
            }
            // The position is read at tap time, so it follows moves since binding; a detached
            // holder gives NO_POSITION, which is -1.
            mActivity.Play(tracks, holder.getAdapterPosition());
        });
        holder.mRow.setOnLongClickListener(v -> {
            music.onLongClick(mActivity);
            return true;
        });
        // The more button and a row long press open the same options.
        holder.mBtnMore.setOnClickListener(v -> music.onLongClick(mActivity));
    }
}
