/*
 * Turns an API album into an unmanaged Realm object by copying its fields; each artist goes
 * through ArtistData.clone and the images through ImagesData.clone. The realmGet$/realmSet$ pairs
 * are the accessors its declared proxy interface requires, one pair per stored field, and each
 * reads or writes its field directly. Nothing is written to Realm here, since the caller stores
 * the returned object.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;

import io.realm.AlbumDataRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored album with its artists.
 */
public class AlbumData extends RealmObject implements AlbumDataRealmProxyInterface {

    /**
     * Primary key: two stored albums can't share an id, and writing one with an existing id
     * through insertOrUpdate replaces that row.
     */
    @PrimaryKey
    private String id;

    private String name;

    private RealmList<ArtistData> artists;

    private String genre;

    private ImagesData images;

    private String accountId;

    public static AlbumData clone(Album album) {
        AlbumData data = new AlbumData();
        data.id = album.getId();
        data.name = album.getName();
        // The list is always created, so an album with no artists is stored with an empty list
        // rather than null.
        data.artists = new RealmList<>();
        if (album.getArtists() != null) {
            for (Artist artist : album.getArtists()) data.artists.add(ArtistData.clone(artist));
        }
        data.genre = album.getGenre();
        data.images = ImagesData.clone(album.getImages());
        data.accountId = album.getAccountId();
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
    public RealmList<ArtistData> realmGet$artists() {
        return artists;
    }

    @Override
    public void realmSet$artists(RealmList<ArtistData> value) {
        artists = value;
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
    public String realmGet$accountId() {
        return accountId;
    }

    @Override
    public void realmSet$accountId(String value) {
        accountId = value;
    }
}
