/*
 * Copies an API radio content's id, name, radio id, audio address and images into an unmanaged
 * Realm object.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored radio content (an episode of a radio).
 */
public class RadioContentData extends RealmObject {

    @PrimaryKey
    private String id;

    private String name;

    /**
     * Links the episode to its radio by id only; no radio data is copied.
     */
    private String radioId;

    private String audio;

    private ImagesData images;

    public static RadioContentData clone(RadioContent content) {
        RadioContentData data = new RadioContentData();
        data.id = content.getId();
        data.name = content.getName();
        data.radioId = content.getRadioId();
        data.audio = content.getAudio();
        data.images = ImagesData.clone(content.getImages());
        return data;
    }
}
