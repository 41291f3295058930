package com.beldetia.radio.mobile.app.mari.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Marks a content as saved offline: its id and content type.
 */
public class OfflineData extends RealmObject {

    @PrimaryKey
    private String id;

    private String contentType;

    public void setId(String id) {
        this.id = id;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
