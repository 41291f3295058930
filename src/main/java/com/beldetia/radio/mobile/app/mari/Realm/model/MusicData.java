/*
 * Builds an unmanaged Realm copy of an API music track and keeps the album's name beside the album
 * id, so the name is at hand without looking up the album.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored music track: what the offline library shows and plays.
 */
public class MusicData extends RealmObject {

    @PrimaryKey
    private String id;

    private String name;

    private String albumId;

    private String albumName;

    private String artist;

    private String audio;

    private ImagesData images;

    public static MusicData cloneMusic(Music music) {
        MusicData data = new MusicData();
        data.id = music.getId();
        data.name = music.getName();
        data.albumId = music.getAlbumId();
        // The music must carry its album object, because the name is read from it.
        data.albumName = music.getAlbum().getName();
        // The music's author is stored as artist.
        data.artist = music.getAuthor();
        data.audio = music.getAudio();
        data.images = ImagesData.clone(music.getImages());
        return data;
    }
}
