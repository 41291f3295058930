package com.beldetia.radio.mobile.app.mari.apiclient.model.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an audio upload: the stored file's address.
 */
public class UploadAudioResponse {

    @Expose
    @SerializedName("audio")
    String mAudio;

    public String getAudio() {
        return mAudio;
    }
}
