package com.beldetia.radio.mobile.app.mari.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A track of a stored album. Its key is made of the album and track ids, so storing the same
 * pair again replaces the row.
 */
public class MusicAlbum extends RealmObject {

    @PrimaryKey
    private String id;

    private String albumId;

    private String musicId;

    private MusicData musicData;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
        id = albumId + "/" + musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
        id = albumId + "/" + musicId;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }
}
