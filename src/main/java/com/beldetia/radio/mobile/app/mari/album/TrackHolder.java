/*
 * Binds one track row of an album screen on top of BaseAlbumHolder, which is built with the
 * currently playing id. It sets the title and artist text and wires the option button to the
 * item's long-click action.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

class TrackHolder extends BaseAlbumHolder {
    private TextView tvTitle;
    private TextView tvArtist;
    private View btnOption;

    /**
     * Private, so holders are made only through the parent-based constructor that inflates
     * row_album_track.
     */
    private TrackHolder(@NonNull View itemView, String playingId) {
        super(itemView, playingId);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvArtist = itemView.findViewById(R.id.tvArtist);
        btnOption = itemView.findViewById(R.id.btnOption);
    }

    @Override
    void onBindView(ModelWithAction modelWithAction, int position, AlbumListener albumListener) {
        // The base binding runs first, then this row's own text and option button.
        super.onBindView(modelWithAction, position, albumListener);
        // getLines must hold at least two entries, title then artist.
        tvTitle.setText(modelWithAction.getLines().get(0));
        tvArtist.setText(modelWithAction.getLines().get(1));
        // The option button runs the item's long-click action in the activity the album listener
        // supplies.
        btnOption.setOnClickListener(v -> modelWithAction.onLongClick(albumListener.getBaseActivity()));
    }

    /**
     * Inflates the layout without attaching it and keeps the playing id for the base holder.
     */
    TrackHolder(ViewGroup parent, String playingId) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_track, parent, false), playingId);
    }
}
