/*
 * Copies an API playlist's id, name, caption, owner account and images into an unmanaged Realm
 * object.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored playlist; its entries are MusicPlaylist rows.
 */
public class PlaylistData extends RealmObject {

    /**
     * Entries point back to this id through their playlistId.
     */
    @PrimaryKey
    private String id;

    private String name;

    private String caption;

    private String accountId;

    private ImagesData images;

    public static PlaylistData clone(Playlist playlist) {
        PlaylistData data = new PlaylistData();
        data.id = playlist.getId();
        data.name = playlist.getName();
        data.caption = playlist.getCaption();
        data.accountId = playlist.getAccountId();
        data.images = ImagesData.clone(playlist.getImages());
        return data;
    }
}
