/*
 * Declares paired realmGet$ and realmSet$ accessors for an artist record: string fields for
 * identity, name, genre, description, source and owning account, plus one nested images object.
 */
package io.realm;

import com.beldetia.radio.mobile.app.mari.Realm.model.ImagesData;

public interface ArtistDataRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$genre();
    public void realmSet$genre(String value);
    /**
     * Images is a single ImagesData object rather than a list, unlike the album's artists.
     */
    public ImagesData realmGet$images();
    public void realmSet$images(ImagesData value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$source();
    public void realmSet$source(String value);
    public String realmGet$accountId();
    public void realmSet$accountId(String value);
}
