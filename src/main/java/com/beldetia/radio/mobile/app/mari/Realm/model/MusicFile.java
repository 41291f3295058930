package com.beldetia.radio.mobile.app.mari.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The audio of a content stored for offline play, by the content id; complite tells the whole
 * file was read.
 */
public class MusicFile extends RealmObject {

    @PrimaryKey
    private String id;

    private byte[] data;

    private boolean complite;

    public String getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setComplite(boolean complite) {
        this.complite = complite;
    }
}
