package com.beldetia.radio.mobile.app.mari.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cover image stored for offline use, by the id of its content (or its address).
 */
public class ImageFile extends RealmObject {

    @PrimaryKey
    private String id;

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
