/*
 * Copies the six image address fields of an API Images into an unmanaged Realm object that other
 * stored models embed.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Images;

import io.realm.RealmObject;

/**
 * The image addresses of a stored content, copied from its Images.
 */
public class ImagesData extends RealmObject {

    /**
     * No primary key: each owner gets its own copy, and identical addresses are stored once per
     * owner.
     */
    private String image64;

    private String image150;

    private String image300;

    private String image640;

    private String imageOri;

    private String placeholder;

    public static ImagesData clone(Images images) {
        ImagesData data = new ImagesData();
        data.image64 = images.getImage64();
        data.image150 = images.getImage150();
        data.image300 = images.getImage300();
        data.image640 = images.getImage640();
        data.imageOri = images.getImageOri();
        data.placeholder = images.getPlaceholder();
        return data;
    }
}
