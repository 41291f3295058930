/*
 * Declares paired realmGet$ and realmSet$ accessors for an album record: string fields for
 * identity, name, genre and owning account, plus linked artists and one nested images object.
 */
package io.realm;

import com.beldetia.radio.mobile.app.mari.Realm.model.ArtistData;
import com.beldetia.radio.mobile.app.mari.Realm.model.ImagesData;

public interface AlbumDataRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * Artists are held as a RealmList of ArtistData, so one album can link to several artist
     * objects.
     */
    public RealmList<ArtistData> realmGet$artists();
    public void realmSet$artists(RealmList<ArtistData> value);
    public String realmGet$genre();
    public void realmSet$genre(String value);
    public ImagesData realmGet$images();
    public void realmSet$images(ImagesData value);
    public String realmGet$accountId();
    public void realmSet$accountId(String value);
}
