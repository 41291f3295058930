/*
 * Copies an API artist into an unmanaged Realm object, which a stored album links through its
 * artist list; ImagesData.clone converts its images. The realmGet$/realmSet$ pairs are the
 * accessors its declared proxy interface requires, one pair per stored field, and each reads or
 * writes the field as it is. The object lives only in memory until the caller writes it.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;

import io.realm.ArtistDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored artist, as a stored album links it.
 */
public class ArtistData extends RealmObject implements ArtistDataRealmProxyInterface {

    /**
     * Keyed by artist id: an artist shared by several albums maps to one row under insertOrUpdate,
     * and each later save overwrites its fields.
     */
    @PrimaryKey
    private String id;

    private String name;

    private String genre;

    private ImagesData images;

    private String description;

    private String source;

    private String accountId;

    public static ArtistData clone(Artist artist) {
        ArtistData data = new ArtistData();
        data.id = artist.getId();
        data.name = artist.getName();
        data.genre = artist.getGenre();
        // Images go into a new ImagesData, which has no primary key, so each stored artist gets
        // its own images row.
        data.images = ImagesData.clone(artist.getImages());
        data.description = artist.getDescription();
        data.source = artist.getSource();
        data.accountId = artist.getAccountId();
        return data;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public String realmGet$genre() {
        return genre;
    }

    @Override
    public void realmSet$genre(String value) {
        genre = value;
    }

    @Override
    public ImagesData realmGet$images() {
        return images;
    }

    @Override
    public void realmSet$images(ImagesData value) {
        images = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$source(String value) {
        source = value;
    }

    @Override
    public String realmGet$accountId() {
        return accountId;
    }

    @Override
    public void realmSet$accountId(String value) {
        accountId = value;
    }
}
