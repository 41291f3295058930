package com.beldetia.radio.mobile.app.mari.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A home tab icon stored on the device, by its address.
 */
public class ImageMenu extends RealmObject {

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
