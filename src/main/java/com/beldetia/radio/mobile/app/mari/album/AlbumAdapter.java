/*
 * Recycler adapter whose row layout is fixed for the whole adapter rather than per item. The type
 * given to the constructor picks TrackHolder or AlbumHolder for every row, and any other value
 * falls back to TrackHolder. Binding hands each item, its position and the listener to the holder.
 * The holder tags the item with albumId and wires playback on click.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

public class AlbumAdapter extends ListAdapter<ModelWithAction, BaseAlbumHolder> {

    public static final int TYPE_TRACK = 0;
    public static final int TYPE_ALBUM = 1;

    private int type;
    private String albumId;
    private AlbumListener albumListener;

    @Override
    public void onBindViewHolder(@NonNull BaseAlbumHolder holder, int position) {
        holder.onBindView(get(position), position, albumListener);
    }

    @NonNull
    @Override
    public BaseAlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored here; the choice comes only from the constructor's
        // type.
        switch (type) {
            case TYPE_TRACK:
                return new TrackHolder(parent, albumId);
            case TYPE_ALBUM:
                return new AlbumHolder(parent, albumId);

                default:
                    return new TrackHolder(parent, albumId);
        }
    }

    public AlbumAdapter(int type, String albumId, AlbumListener listener) {
        this.type = type;
        this.albumId = albumId;
        this.albumListener = listener;
    }
}
