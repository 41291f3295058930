/*
 * Realm-stored copy of an API Upload, made field by field by clone. The id field is the primary
 * key that Realm keys each stored copy by.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored upload (audio a user uploaded).
 */
public class UploadedData extends RealmObject {

    @PrimaryKey
    private String id;

    private String name;

    private String caption;

    private String accountId;

    private String audio;

    private ImagesData images;

    /**
     * Copies each field of upload into a new unmanaged object. The images are converted by
     * ImagesData.clone instead of being copied as they are.
     */
    public static UploadedData clone(Upload upload) {
        UploadedData data = new UploadedData();
        data.id = upload.getId();
        data.name = upload.getName();
        data.caption = upload.getCaption();
        data.accountId = upload.getAccountId();
        data.audio = upload.getAudio();
        data.images = ImagesData.clone(upload.getImages());
        return data;
    }
}
