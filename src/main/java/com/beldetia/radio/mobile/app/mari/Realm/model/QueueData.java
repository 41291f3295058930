/*
 * Wraps one music, upload or radio content for the download queue. It keeps the name and reads the
 * id, audio address, content type and cover URL from the wrapped model. It does not extend
 * RealmObject, so it can't itself be stored in Realm.
 */
package com.beldetia.radio.mobile.app.mari.Realm.model;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;

/**
 * An item waiting in the offline download queue: the content, its audio, and its cover, which is
 * stored under the content id (imgId).
 */
public class QueueData {

    private final PlayableModel mContent;
    private final String mName;

    public QueueData(Music music) {
        mContent = music;
        mName = music.getName();
    }

    public QueueData(Upload upload) {
        mContent = upload;
        mName = upload.getName();
    }

    public QueueData(RadioContent radioContent) {
        mContent = radioContent;
        mName = radioContent.getName();
    }

    public String getContentId() {
        return mContent.getId();
    }

    public String getName() {
        return mName;
    }

    public String getAudio() {
        return mContent.getAudio();
    }

    public String getContentType() {
        return mContent.getContentTypeString();
    }

    /**
     * Each of the three cast getters holds only for the kind passed to the constructor; calling
     * another one throws ClassCastException.
     */
    public Music getMusic() {
        return (Music) mContent;
    }

    public Upload getUploaded() {
        return (Upload) mContent;
    }

    public RadioContent getRadioContent() {
        return (RadioContent) mContent;
    }

    /**
     * The image300 address goes through UrlUtil.appendApiUrl to give the URL the cover is fetched
     * from.
     */
    public String getImageUrl() {
        return UrlUtil.appendApiUrl(mContent.getImages().getImage300());
    }

    public String getImgId() {
        return mContent.getId();
    }
}
