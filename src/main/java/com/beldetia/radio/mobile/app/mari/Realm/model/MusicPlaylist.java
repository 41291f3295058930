/*
 * Ties one content to one stored playlist with an order number and a link to that content's stored
 * data; plain setters fill it before the caller writes it.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An entry of a stored playlist, in its order: a music, an upload or a radio content.
 */
public class MusicPlaylist extends RealmObject {

    /**
     * The caller sets the key through setId; nothing here derives it from playlistId and
     * contentId.
     */
    @PrimaryKey
    private String id;

    private String playlistId;

    private String contentType;

    private String contentId;

    private int order;

    /**
     * One link per content kind, each set by its own setter; nothing here keeps them in step with
     * contentType.
     */
    private MusicData musicData;

    private UploadedData uploadedData;

    private RadioContentData radioContent;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public void setUploadedData(UploadedData uploadedData) {
        this.uploadedData = uploadedData;
    }

    public void setRadioContent(RadioContentData radioContent) {
        this.radioContent = radioContent;
    }
}
